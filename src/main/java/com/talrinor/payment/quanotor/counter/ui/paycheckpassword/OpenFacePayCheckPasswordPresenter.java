/*
 * Drives the password-check screen that confirms opening face pay. The constructor registers the
 * presenter with its view, and start() lays out the inputs and buttons from the model. payAction()
 * builds a verify request from the entered passwords, encrypts it and sends it through NetService.
 * The callback then updates the loading state and writes pay status and the canBack flag into the
 * shared PayData. finishPay, abandonPay and closeSDK end the flow, either through the hosting
 * CounterActivity or by returning to the pay-way settings fragment.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckpassword;

import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.branorio.json.JsonAdapter;
import com.branorio.sdk.net.ControlDataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayVerifyResultData;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayVerifyRequestParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPaywayFragment;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

public class OpenFacePayCheckPasswordPresenter implements PayCheckPasswordContract.Presenter {

    PayCheckPasswordContract.View mView;

    PayCheckPasswordModel mModel;

    /**
     * Shared with the rest of the counter: the callbacks write its pay status and canBack flag,
     * and finishPay reads and clears its entrance flags.
     */
    PayData mPayData;

    /**
     * Registering here means the view holds this presenter from construction on, before start
     * runs.
     */
    public OpenFacePayCheckPasswordPresenter(PayCheckPasswordContract.View view, PayCheckPasswordModel model, PayData payData) {
        mView = view;
        mModel = model;
        mPayData = payData;
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void onPasswordInput() {

    }

    @Override
    public void payAction() {
        payVerify();
    }

    /**
     * Records a cancelled status and asks the hosting activity to finish. It does nothing once the
     * view has no parent activity, and the cast assumes that activity is a CounterActivity.
     */
    @Override
    public void abandonPay() {
        if (mView.getParentActivity() == null) {
            return;
        }
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) mView.getParentActivity()).payStatusFinish(null, null);
    }

    /**
     * Takes the same path as abandonPay but records a failure status instead of a cancellation.
     */
    @Override
    @Deprecated
    public void closeSDK() {
        if (mView.getParentActivity() == null) {
            return;
        }
        mPayData.mPayStatus = "JDP_PAY_FAIL";
        ((CounterActivity) mView.getParentActivity()).payStatusFinish(null, null);
    }

    /**
     * Sets the face-pay remark on the pay-way info, then goes back to the settings fragment if the
     * flow came from the account security or pay settings entrance. It clears that flag so a later
     * flow won't route back there, and otherwise finishes the counter. The account security flag
     * is checked first, so when both are set only it is cleared.
     */
    @Override
    public void finishPay() {
        if (mView.getActivityContext() == null) {
            return;
        }
        mPayData.getControlViewUtil().setPayWayInfoFacePayRemark("已开启");
        if (mPayData.getControlViewUtil().isComeAccountSecurityEntrance()) {
            mView.getActivityContext().backToStackFragment(PaySetPaywayFragment.class, mPayData);
            mPayData.getControlViewUtil().setComeAccountSecurityEntrance(false);
        } else if (mPayData.getControlViewUtil().isComePaySet()) {
            mView.getActivityContext().backToStackFragment(PaySetPaywayFragment.class, mPayData);
            mPayData.getControlViewUtil().setComePaySet(false);
        } else {
            ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
        }
    }

    /**
     * Always false, whatever the verify outcome.
     */
    @Override
    public boolean isPaySuccess() {
        return false;
    }

    /**
     * Hands the click to the ControlInfo itself, together with the fragment, the error info, the
     * shared pay data and the model's pay info.
     */
    @Override
    public void onControlButtonClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo) {
        controlInfo.onButtonClick(mView.getFragment(), checkErrorInfo, mPayData, mModel.getPayInfo());
    }

    /**
     * Chosen only by whether the model has a mobile password. The failure callbacks pass it to
     * loadingCloseOrAnimationStop.
     */
    @Override
    public boolean useShortPassword() {
        return mModel.isHasMobilePwd();
    }

    /**
     * The view is initialised and reset before any title, tip or input is applied to it.
     */
    @Override
    public void start() {
        mView.initView();
        mView.resetView();
        mView.setTitle(mModel.getTitle());
        mView.setCommonTipView(mModel.getTip());
        // 添加短支付密码输入框
        if (mModel.isNeedCheckPwd() && mModel.isHasMobilePwd()) {
            mView.showMobilePwd(mModel.isPayNeedCvv(), mModel.getModifyPwdUrl());
        } else if (mModel.isNeedCheckPwd() && mModel.isHasPcPwd()) {
            mView.showPcPwd(mModel.getModifyPcPwdUrl());
        }
        // 设置确认按钮
        showSureButton();
        mView.setSureButtonClick();
        // 隐藏京东支付标识
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        mView.requestFocus();
        // 设置支付底部文案
        mView.setBottomDesc(mModel.getPayBottomDesc());
        // 点击空白处收起键盘
        mView.clickBlankSpaceHideKeyboard();
        // 设置背景黑色
        mView.setBackgroundDark();
    }

    @Override
    public void payWithTDString() {

    }

    @Override
    public void payWithoutTDString() {

    }

    /**
     * A CVV requirement takes the "next" label, and a PC-only password takes the confirm-pay
     * label. For a mobile password without CVV, no label is set here, so the view keeps whatever
     * it had.
     */
    private void showSureButton() {
        String confirmPay = mView.getResourceString(R.string.jdpay_common_confirm_pay);
        if (mModel.isPayNeedCvv()) {
            String textNext = mView.getResourceString(R.string.jdpay_sdk_button_next);
            mView.showSureButton(textNext);
        } else if (mModel.isHasPcPwd() && !mModel.isHasMobilePwd()) {
            mView.showSureButton(confirmPay);
        }
    }


    /**
     * Aborts with a log when nothing was read from any input, and silently when the activity is
     * gone, before posting the face-open verify call.
     */
    private void payVerify() {
        CPFacePayVerifyRequestParam param = getFacePayVerifyRequestParam();
        if (param == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "param is null");
            return;
        }

        if (mView.getActivityContext() == null) {
            return;
        }

        NetService.getInstance().faceOpenVerify(param, new ControlDataCallback<CPFacePayVerifyResultData, ControlInfo>() {

            // Reports false without showing the loading UI when there is no parent activity or no
            // network.
            @Override
            public boolean onStart() {
                if (mView.getParentActivity() == null || !mView.getParentActivity().checkNetWork()) {
                    return false;
                }

                mView.loadingShowCheck(mModel.getTitle(), mModel.getCommonTip());
                return true;
            }

            // Back navigation is re-allowed even if the view is detached; the password and button
            // are reset only while it is attached.
            @Override
            public void onFinish() {
                mPayData.canBack = true;
                if (!mView.isViewAdded()) {
                    return;
                }
                mView.clearPwd();
                mView.setSureButtonEnable(true);
            }

            @Override
            public void onSuccess(CPFacePayVerifyResultData data, String msg, ControlInfo controlInfo) {
                if (!mView.isViewAdded()) {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "!mView.isViewAdded()");
                    return;
                }

                if (data != null && !StringUtils.isEmpty(data.getMessageInfo())) {
                    SDKToast.show(data.getMessageInfo());
                }

                mView.loadingCheckOk(mModel.getCommonTip());

            }

            @Override
            public void onVerifyFailure(String msg, ControlInfo controlInfo) {
                if (!mView.isViewAdded()) {
                    return;
                }

                mView.clearPwd();
                mPayData.canBack = true;
                mView.loadingCloseOrAnimationStop(useShortPassword());
                if (controlInfo != null && !ListUtil.isEmpty(controlInfo.controlList)) {
                    mView.showErrorDialog(msg, controlInfo);
                } else {
                    SDKToast.show(msg);
                }
            }

            @Override
            public void onFailure(int failureCode, String msg, ControlInfo controlInfo) {
                if (!mView.isViewAdded()) {
                    return;
                }

                mView.clearPwd();
                mPayData.mPayStatus = "JDP_PAY_FAIL";
                mPayData.canBack = true;
                mView.loadingCloseOrAnimationStop(useShortPassword());
                SDKToast.show(msg);
            }

            @Override
            public void onInternalVerifyFailure(String msg) {
                if (!mView.isViewAdded()) {
                    return;
                }
                mPayData.mPayStatus = "JDP_PAY_FAIL";
                mPayData.canBack = true;
                mView.loadingCloseOrAnimationStop(useShortPassword());
                SDKToast.show(msg);

            }

            @Override
            public void onSMS(@Nullable CPFacePayVerifyResultData cpFacePayVerifyResultData, String s, ControlInfo controlInfo) {

            }
        });
    }

    /**
     * Fills the face SDK fields from the model's open result, plus the session key and mode, then
     * wraps the entered secret as encrypted biz data.
     */
    private CPFacePayVerifyRequestParam getFacePayVerifyRequestParam() {
        CPFacePayVerifyRequestParam verifyRequestParam = new CPFacePayVerifyRequestParam();
        CPFacePayOpenResultData facePayOpenResultData=mModel.getOpenResultData();
        verifyRequestParam.setBizTokenKey(facePayOpenResultData.getBizTokenKey());
        verifyRequestParam.setFaceSDK(facePayOpenResultData.getFaceSDK());
        verifyRequestParam.setFaceSDKVersion(facePayOpenResultData.getFaceSDKVersion());
        verifyRequestParam.setSessionKey(RunningContext.SESSION_KEY);
        verifyRequestParam.setMode("Native");
        // This second call replaces the token key copied from the open result, so the model's own
        // token key is what gets sent.
        verifyRequestParam.setBizTokenKey(mModel.getBizTokenKey());

        String mobilePwd = mView.getMobilePwd();
        String pcPwd = mView.getPcPwd();
        String CVV2 = mView.getCVV2();
        // Only all-null input aborts. Empty strings pass and yield a PayBizData with no verify
        // param set.
        if (mobilePwd == null && pcPwd == null && CVV2 == null) {
            return null;
        }

        PayBizData payBizData=new PayBizData();
        if (!StringUtils.isEmpty(mobilePwd)) {
            payBizData.setVerifyParam(mobilePwd);
        }
        // When both passwords are non-empty, the PC password overwrites the mobile one.
        if (!StringUtils.isEmpty(pcPwd)) {
            payBizData.setVerifyParam(pcPwd);
        }

        // The biz data is serialized to JSON, then AES-encrypted with the runtime key; the RSA
        // form of that key is sent alongside in data.
        String encrypt = AESEncryptUtil.encrypt(JsonAdapter.stringSafety(payBizData), RunningContext.AES_KEY);
        verifyRequestParam.bizData=encrypt;
        verifyRequestParam.data=RunningContext.AES_KEY_RSA;

        return verifyRequestParam;
    }


    /**
     * Shows the control dialog only when both the control info and a dialog are present; otherwise
     * it falls back to toasting the message.
     */
    public void processErrorControl(String verifyMsg, @Nullable ControlInfo controlInfo, @Nullable PayNewErrorDialog payNewErrorDialog) {
        if (controlInfo == null || payNewErrorDialog == null) {
            SDKToast.show(verifyMsg);
        } else {
            payNewErrorDialog.showControlDialog(controlInfo);
        }
    }
}
