/*
 * Drives a face-payment setup guide screen: each constructor stores the view and payment data,
 * registers itself with the view and creates a BelneFenAdapter bound to this presenter. start()
 * shows the title and then fills the screen from PaySetInfo and, in full screen, from
 * PayWayResultData. Setup-button clicks and permission grants go straight to the adapter, which
 * calls back through PlatformAdapter helpers to ask for camera permission, start identity checks,
 * or mark the payment successful and close. Declining setup ends the pay flow through
 * CounterActivity.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.belnefen.adapter.BelneFenAdapter;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.StringUtils;

import java.lang.ref.WeakReference;

public class GuideOptimizeFacePayPresenter implements GuideOpenFacePayContract.Presenter {
    protected GuideOpenFacePayContract.View mView;
    protected PayData mPayData;
    private PaySetInfo mPaySetInfo;
    private PayWayResultData mPayWayResultData;

    /**
     * Created in every constructor with this presenter as its host, so the adapter can reach mView
     * and mPayData.
     */
    private final PlatformAdapter selfAdapter;

    public GuideOptimizeFacePayPresenter(@NonNull GuideOpenFacePayContract.View view, @NonNull PaySetInfo paySetInfo, @NonNull PayData payData) {
        selfAdapter = new BelneFenAdapter(this);

        mView = view;
        mPaySetInfo = paySetInfo;
        mPayData = payData;
        mView.setPresenter(this);
    }

    /**
     * mPaySetInfo is taken from the result data here, so both fields describe the same payment
     * method.
     */
    public GuideOptimizeFacePayPresenter(@NonNull GuideOpenFacePayContract.View view, @NonNull PayWayResultData payWayResultData, @NonNull PayData payData) {
        selfAdapter = new BelneFenAdapter(this);

        mView = view;
        mPayWayResultData = payWayResultData;
        mPaySetInfo = payWayResultData.getPaySetInfo();
        mPayData = payData;
        mView.setPresenter(this);
    }

    /**
     * 人脸校验特殊逻辑使用
     */
    public GuideOptimizeFacePayPresenter(@NonNull GuideOpenFacePayContract.View view, @NonNull PayData payData) {
        selfAdapter = new BelneFenAdapter(this);

        mView = view;
        mPayData = payData;
        // This face-check constructor leaves mPaySetInfo and mPayWayResultData null and only flags
        // the view for face verification.
        mView.setVerifyFacePay(true);
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.showTitleBar(mPaySetInfo.getTitle(), mPaySetInfo.getNotSetInfo());
        updateViewData();
    }

    @Override
    public void updateViewData() {
        // In full screen, the button state and protocol link come from mPayWayResultData.
        // Otherwise the button and protocol flags are forced false and the short desc and link
        // come from mPaySetInfo.
        if (mView.isFullScreen()) {
            mView.showButton(mPaySetInfo.getButtonText(), mPayWayResultData.isOpen());
            mView.showLogo(mPaySetInfo.getLogo());
            mView.showMainDesc(mPaySetInfo.getMainDesc());
            mView.showSubDesc(mPaySetInfo.getSubDesc());
            mView.showProtocolDescription(getProtocolUrlDesc(), mPayWayResultData.getProtocolUrl(), mPayWayResultData.isOpen());
        } else {
            mView.showButton(mPaySetInfo.getButtonText(), false);
            mView.showLogo(mPaySetInfo.getLogo());
            mView.showMainDesc(mPaySetInfo.getDesc());
            mView.showProtocolDescription(getProtocolUrlDesc(), mPaySetInfo.getProtocalUrl(), false);
        }
        // Runs after the main content is filled, so the bottom area reflects the current
        // full-screen state.
        setBottomLogo();
    }

    protected void setBottomLogo() {
        // The show check runs after the hide. In full screen with a non-empty bottom desc, the
        // logo is shown even in direct-business mode.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if (mView.isFullScreen() && isPayBottomDescNonEmpty()) {
            mView.showBottomLogo(payBottomDesc());
        }
    }

    @Override
    public String getProtocolUrlDesc() {
        // Returns null rather than an empty string, so the view gets a single value for "no
        // description".
        if (mPaySetInfo == null || StringUtils.isEmpty(mPaySetInfo.getShowDesc())) {
            return null;
        }
        return mPaySetInfo.getShowDesc();
    }

    @Override
    public boolean isPayBottomDescNonEmpty() {
        return mPayData != null && mPayData.isPayBottomDescNonEmpty();
    }

    @Override
    public String payBottomDesc() {
        // Reads payBottomDesc only after the non-empty check, so a null mPayData yields null
        // instead of failing.
        return isPayBottomDescNonEmpty() ? mPayData.getPayConfig().payBottomDesc : null;
    }

    @Override
    public void onNotSetClick() {
        // All four must be present. Otherwise the click does nothing and the pay flow stays open.
        if (mView.getActivityContext() != null && mPayData != null && mPayData.mPayResponse != null && mPayData.mPayResponse.displayData != null) {
            // The need-set flag is cleared before the response is handed back, so the finished
            // payment no longer asks for setup. The activity must be a CounterActivity for the
            // cast below.
            mPayData.mPayResponse.displayData.setNeedSet(false);
            ((CounterActivity) mView.getActivityContext()).finishPay(mPayData.mPayResponse);
        }
    }

    @Override
    public final void clickOnSetButton(boolean clickType) {
        // clickType is ignored. Every click starts the face SDK through the adapter.
        selfAdapter.onStartFaceSdk();
    }

    @Override
    public void onPremissionGrant() {
        selfAdapter.onPremissionGrant();
    }

    @Override
    public void goIdentityFace() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo mainBtn) {

    }

    /**
     * Bridges a face SDK back to the presenter. Subclasses supply the start and permission steps
     * and use the protected helpers for callbacks.
     */
    public static abstract class PlatformAdapter {
        protected final WeakReference<GuideOptimizeFacePayPresenter> host;

        protected PlatformAdapter(@NonNull GuideOptimizeFacePayPresenter host) {
            // Held weakly so the adapter does not keep the presenter alive. Each helper returns
            // early once it has been collected.
            this.host = new WeakReference<>(host);
        }

        protected abstract void onStartFaceSdk();

        protected abstract void onPremissionGrant();

        protected void checkPermissionDelegate() {
            GuideOptimizeFacePayPresenter host = this.host.get();
            if (host == null) {
                return;
            }
            host.mView.checkCameraPermission();
        }

        protected void goIdentityFaceDelegate() {
            GuideOptimizeFacePayPresenter host = this.host.get();
            if (host == null) {
                return;
            }
            host.goIdentityFace();
        }

        protected void openFacePayResult() {
            GuideOptimizeFacePayPresenter host = this.host.get();
            if (host == null) {
                return;
            }
            // The status is set before the delayed close, so the payment data reads as successful
            // when the SDK shuts down.
            host.mPayData.mPayStatus = "JDP_PAY_SUCCESS";
            Activity activity = host.mView.getActivityContext();
            if (activity != null) {
                ((CounterActivity) activity).delayCloseSdk("");
            }
        }

        protected Activity getActivity() {
            GuideOptimizeFacePayPresenter host = this.host.get();
            if (host == null) {
                return null;
            }
            // Returns null if the presenter is gone, so callers must check for null.
            return host.mView.getActivityContext();
        }
    }
}
