/*
 * Fills the fingerprint guide page from PaySetInfo in start and handles its buttons. The set
 * button first asks FidoService to check the device. A zero status goes on to
 * FidoServiceNew.register with the set info's biz token; any other status, or an exception, shows
 * a toast chosen by showStatus. A successful registration marks the pay way's fingerprint remark
 * and then, like the not-now button, goes back one page. isPaySuccessGuide always returns false
 * here.
 */
package com.talrinor.payment.quanotor.counter.ui.guidefingerprintpay;

import androidx.annotation.NonNull;

import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.service.FidoServiceNew;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 引导开通指纹支付: fills the guide page from the server's set info; opening checks the device's
 * fingerprint and registers it with the FIDO service, "not now" leaves the guide for the page before
 * (the pay settings).
 */
public class GuideFingerprintPayPresenter implements GuideFingerprintPayContract.Presenter {

    private final GuideFingerprintPayContract.View mView;
    private final PaySetInfo mPaySetInfo;
    private final PayData mPayData;

    public GuideFingerprintPayPresenter(@NonNull GuideFingerprintPayContract.View view, @NonNull PaySetInfo paySetInfo,
                                        @NonNull PayData payData) {
        mView = view;
        mPaySetInfo = paySetInfo;
        mPayData = payData;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The not-set text serves both as the title bar's left button and as the not-now button.
        mView.showTitleBar(mPaySetInfo.getTitle(), mPaySetInfo.getNotSetInfo());
        mView.showLogo(mPaySetInfo.getLogo());
        // A full-screen page shows the main description, a half-screen page the short description.
        mView.showMainDesc(mView.isFullScreen() ? mPaySetInfo.getMainDesc() : mPaySetInfo.getDesc());
        mView.showSubDesc(mPaySetInfo.getSubDesc());
        // false keeps the protocol tick shown, and the button is shown as the open button, not the
        // close button.
        mView.showProtocolDescription(mPaySetInfo.getShowDesc(), mPaySetInfo.getProtocalUrl(), false);
        mView.showButton(mPaySetInfo.getButtonText(), false);
        mView.showNotSetButton(mPaySetInfo.getNotSetInfo());
        // Direct-business runs hide the bottom logo. Other runs show it only when the pay data has
        // a bottom description, and call neither method when it has none.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        } else if (mPayData.isPayBottomDescNonEmpty()) {
            mView.showBottomLogo(mPayData.getPayConfig().getNewBottomDesc());
        }
    }

    @Override
    public boolean isPaySuccessGuide() {
        return false;
    }

    /**
     * The device's fingerprint is checked first; a device that can't take one says why.
     */
    @Override
    public void clickOnSetButton(boolean isClose) {
        // Without an activity there is no fingerprint check.
        final CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        FidoService service = FidoService.getInstance(activity);
        // The service's base URL is set before the check and before the register URL is built.
        service.setBaseUrl(RunningContext.URL_FINGER_PAY);
        service.checkFinger(new FidoService.ICheckFingerCallback() {
            @Override
            public void onPreOperation() {
            }

            @Override
            public void onEndOperation() {
            }

            @Override
            public void statusCode(short statusCode) {
                // Zero goes on to registration; every other code is turned into a toast by
                // showStatus.
                if (statusCode == 0) {
                    register(activity);
                } else {
                    showStatus(statusCode);
                }
            }

            @Override
            public void onCheckFingerFailure(Exception e) {
                // An exception is reported as status 2, which falls through to the default
                // device-not-supported message.
                showStatus((short) 2);
            }
        });
    }

    private void register(CPActivity activity) {
        // Registers at the service's "/register" request URL with the biz token from the set info;
        // the progress is shown in onPreOperation.
        FidoServiceNew.register(activity, FidoService.getRequestUrl("/register"), mPaySetInfo.getBizTokenKey(), new FidoService.IRegistCallback() {
            @Override
            public void onPreOperation() {
                mView.showCustomUINetProgress(null);
            }

            @Override
            public void onEndOperation() {
                // The progress is dismissed only while the view is still added.
                if (mView.isViewAdded()) {
                    mView.dismissCustomUINetProgress();
                }
            }

            @Override
            public void onRegistResponse(String response) {
                // The pay way's fingerprint remark is updated before the page is left.
                mPayData.getControlViewUtil().setPayWayInfoFingerprintRemark("已开启");
                leave();
            }

            @Override
            public void onRegistFailure(Exception e) {
                showStatus((short) 2);
            }
        }, new FidoService.IStatusCodeCallback() {
            @Override
            public void statusCode(short statusCode) {
                // Only non-zero codes are shown; a zero status is left to the register callbacks.
                if (statusCode != 0) {
                    showStatus(statusCode);
                }
            }
        });
    }

    /**
     * Why the device can't open fingerprint pay.
     */
    private void showStatus(short statusCode) {
        int message;
        // Example: codes 1 and 205 give the please-set tip, 202 the no-hardware message, 3 the
        // system-not-supported tip, and any other code, such as 2, the device-not-supported tip.
        if (statusCode == 1 || statusCode == 205) {
            message = R.string.jdpay_fingerprint_pay_tip_please_set;
        } else if (statusCode == 202) {
            message = R.string.jdpay_fingerprint_check_no_support_no_hardware;
        } else if (statusCode == 3) {
            message = R.string.jdpay_fingerprint_pay_tip_system_not_support;
        } else {
            message = R.string.jdpay_fingerprint_pay_tip_device_not_support;
        }
        // The toast is shown only while the view is added, and its text is read through the
        // activity.
        if (mView.isViewAdded()) {
            CPToast.makeText(mView.getActivityContext().getString(message)).show();
        }
    }

    @Override
    public void onNotSetClick() {
        leave();
    }

    /**
     * Back to the page before.
     */
    private void leave() {
        // Goes back one fragment on the activity; nothing happens if the activity is gone.
        CPActivity activity = mView.getActivityContext();
        if (activity != null) {
            activity.backToFragment();
        }
    }

    @Override
    public void onControlButtonClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo) {
        // A new empty CPPayInfo is passed, along with the page's CPFragment and the pay data.
        controlInfo.onButtonClick(mView.getFragment(), checkErrorInfo, mPayData, new CPPayInfo());
    }
}
