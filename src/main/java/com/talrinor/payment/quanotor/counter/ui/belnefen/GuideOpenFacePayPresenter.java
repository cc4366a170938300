/*
 * Presents the page that guides the user to turn face payment on or off. It fills the view from
 * PaySetInfo, and in full-screen mode also from PayWayResultData. A click either asks the view to
 * confirm closing or starts face detection. Closing sends a CounterModel request whose
 * GuideOpenFacePayFaceCloseResultHandler calls back closeFacePaySuccess. Opening ends in
 * openFacePaySuccess or in a password or SMS check page built here from the open result data. Both
 * success paths flag the pay data for refresh when reached from payment settings, set the face-pay
 * remark and go back.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import android.support.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayCloseRequestParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.OpenFacePayCheckPasswordPresenter;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterOpenFacePay;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.StringUtils;

public class GuideOpenFacePayPresenter implements GuideOpenFacePayContract.Presenter {
    /**
     * Protected so the close result handler in this package can drive progress and toasts on the
     * same view.
     */
    protected final GuideOpenFacePayContract.View mView;
    private PayWayResultData mPayWayResultData;
    private PaySetInfo mPaySetInfo;
    protected PayData mPayData;

    public GuideOpenFacePayPresenter(@NonNull GuideOpenFacePayContract.View view,@NonNull PaySetInfo paySetInfo, @NonNull PayData payData) {
        mView = view;
        mPaySetInfo = paySetInfo;
        mPayData = payData;
        mView.setPresenter(this);
    }

    /**
     * This form leaves mPaySetInfo and mPayWayResultData null; the null-checking getters then
     * return null, an empty string or false, but start, updateViewData and toCheckPwd read
     * mPaySetInfo directly.
     */
    public GuideOpenFacePayPresenter(@NonNull GuideOpenFacePayContract.View view,@NonNull  PayData payData){
        this.mView = view;
        mPayData = payData;
        mView.setPresenter(this);
    }

    /**
     * Settings come from the pay-way result, so both sources are set, which the full-screen branch
     * of updateViewData reads.
     */
    public GuideOpenFacePayPresenter(@NonNull GuideOpenFacePayContract.View view, @NonNull PayWayResultData payWayResultData, @NonNull PayData payData) {
        mView = view;
        mPayWayResultData = payWayResultData;
        mPaySetInfo = mPayWayResultData.getPaySetInfo();
        mPayData = payData;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.showTitleBar(mPaySetInfo.getTitle(), mPaySetInfo.getNotSetInfo());
        updateViewData();
    }

    @Override
    public void updateViewData() {
        // Full screen uses the real open state for the button and protocol line, shows the sub
        // description and takes the protocol URL from the pay-way result. Otherwise open is always
        // passed as false, the short description is used and the URL comes from PaySetInfo.
        if (mView.isFullScreen()) {
            mView.showButton(mPaySetInfo.getButtonText(), mPayWayResultData.isOpen());
            mView.showLogo(mPaySetInfo.getLogo());
            mView.showMainDesc(mPaySetInfo.getMainDesc());
            mView.showSubDesc(mPaySetInfo.getSubDesc());
            mView.showProtocolDescription(getProtocolUrlDesc(),  mPayWayResultData.getProtocolUrl(), mPayWayResultData.isOpen());
        } else {
            mView.showButton(mPaySetInfo.getButtonText(), false);
            mView.showLogo(mPaySetInfo.getLogo());
            mView.showMainDesc(mPaySetInfo.getDesc());
            mView.showProtocolDescription(getProtocolUrlDesc(),  mPaySetInfo.getProtocalUrl(), false);
        }
        // The bottom logo is only shown when the pay data carries a non-empty bottom description;
        // otherwise it is left as it is.
        if(isPayBottomDescNonEmpty()){
            mView.showBottomLogo(payBottomDesc());
        }
    }

    @Override
    public String getProtocolUrlDesc(){
        // Gives null, not an empty string, when settings are absent or the show text is empty.
        return mPaySetInfo != null && !StringUtils.isEmpty(mPaySetInfo.getShowDesc()) ? mPaySetInfo.getShowDesc() : null;
    }


    @Override
    public boolean isPayBottomDescNonEmpty(){
        return mPayData!=null && mPayData.isPayBottomDescNonEmpty();
    }

    @Override
    public void goIdentityFace() {

    }

    @Override
    public String payBottomDesc(){
        // The guard ensures getPayConfig is only read when mPayData is non-null.
        return isPayBottomDescNonEmpty() ? mPayData.getPayConfig().payBottomDesc : null;
    }

    /**
     * 放弃 in the page's dialog, shown when it is the counter's last page: the counter ends with
     * PayData's status.
     */
    @Override
    public void onBackPressed() {
        if (mView.getActivityContext() != null) {
            ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
        }
    }

    @Override
    public void clickOnSetButton(boolean isOpen) {
        // isOpen is the current state: when face pay is on, the view shows a close confirmation;
        // when off, detection starts straight away.
        if (isOpen) {
            mView.showCloseFacePayDialog();
        } else {
            openFacePay();
        }

    }

    private void openFacePay() {
        // Detection only starts while the page still has an activity.
        if(mView.getActivityContext()!=null){
            mView.startFaceDetector();
        }

    }

    @Override
    public void closeFacePay(String sessionKey, String mode) {
        // Nothing is sent and no progress appears unless both sessionKey and mode are non-null.
        if (sessionKey != null && mode != null) {
            CPFacePayCloseRequestParam cpFacePayCloseRequestParam = new CPFacePayCloseRequestParam();
            cpFacePayCloseRequestParam.setSessionKey(sessionKey);
            cpFacePayCloseRequestParam.setMode(mode);
            CounterModel counterModel = new CounterModel(mView.getActivityContext());
            counterModel.faceClose(cpFacePayCloseRequestParam, new GuideOpenFacePayFaceCloseResultHandler(this));
        }
    }

    /**
     * Called by the close result handler after a non-null response; the activity context must be a
     * CounterActivity, or the cast throws.
     */
    final void closeFacePaySuccess() {
        if (mView.getActivityContext() != null) {
            // Entered from payment settings, the prepared pay data is marked for refresh before
            // leaving.
            if (mPayData.getControlViewUtil().isFromPaymentSetting()) {
                mPayData.getControlViewUtil().setPreParePayFreshData(true);
            }
            // The face-pay remark becomes the not-enabled label, then the activity's back handling
            // leaves this page.
            mPayData.getControlViewUtil().setPayWayInfoFacePayRemark("未开启");
            ((CounterActivity) mView.getActivityContext()).onBackPressed();
        }
    }

    @Override
    public void openFacePaySuccess() {
        if (mView.getActivityContext() != null) {
            if (mPayData.getControlViewUtil().isFromPaymentSetting()) {
                mPayData.getControlViewUtil().setPreParePayFreshData(true);
            }
            // Same steps as closeFacePaySuccess, with the enabled label.
            mPayData.getControlViewUtil().setPayWayInfoFacePayRemark("已开启");
            ((CounterActivity) mView.getActivityContext()).onBackPressed();
        }
    }

    @Override
    public void toCheckPwd(CPFacePayOpenResultData data) {
        PayCheckPasswordFragment payCheckPasswordFragment = new PayCheckPasswordFragment();
        PayCheckPasswordModel model = new PayCheckPasswordModel();
        // The password page only opens when initFacePay accepts the pay data and pay-way result;
        // otherwise the call does nothing.
        if (model.initFacePay(mPayData, mPayWayResultData)) {
            model.setOpenResultData(data);
            model.setHasMobilePwd(true);
            model.setBizTokenKey(mPaySetInfo.getBizTokenKey());
            // The new presenter is not stored here; the fragment is started after it is created.
            new OpenFacePayCheckPasswordPresenter(payCheckPasswordFragment, model, mPayData);
            if (mView.getActivityContext() != null) {
                mView.getActivityContext().startFragment(payCheckPasswordFragment);
            }
        }
    }

    @Override
    public void toCheckSMS(CPFacePayOpenResultData data) {
        PaySMSFragment fragment = PaySMSFragment.getInstance();
        // The SMS model gets new, empty pay info and response objects and uses the non-full view.
        SMSModel model = SMSModel.getSMSModel(mPayData, new CPPayInfo(), new CPPayResponse());
        model.setUseFullView(false);
        model.setOpenResultData(data);
        model.setBizTokenKey(mPaySetInfo.getBizTokenKey());
        new PaySMSPresenterOpenFacePay(fragment, mPayData, model);
        if (mView.getActivityContext() != null) {
            mView.getActivityContext().startFragment(fragment);
        }
    }

    @Override
    public void onNotSetClick() {
        // Only when the pay response, its display data and the activity are all present is the
        // need-set flag cleared and the pay finished with that response; otherwise the click does
        // nothing.
        if (mPayData != null && mPayData.mPayResponse != null && mPayData.mPayResponse.displayData != null
                && mView.getActivityContext() != null) {
            mPayData.mPayResponse.displayData.setNeedSet(false);
            ((CounterActivity) mView.getActivityContext()).finishPay(mPayData.mPayResponse);
        }
    }

    @Override
    public void onControlButtonClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo) {
        // A new, empty CPPayInfo is passed as the pay info.
        controlInfo.onButtonClick(mView.getFragment(), checkErrorInfo, mPayData, new CPPayInfo());
    }

    @Override
    public String getBizTokenKey() {
        // Empty string, not null, when settings are absent.
        return mPaySetInfo != null ? mPaySetInfo.getBizTokenKey() : "";
    }

    @Override
    public boolean getFaceOpenStatus() {
        // False outside full screen or without a pay-way result, whatever the open state.
        return mView.isFullScreen() && mPayWayResultData != null ? mPayWayResultData.isOpen() : false;
    }


}
