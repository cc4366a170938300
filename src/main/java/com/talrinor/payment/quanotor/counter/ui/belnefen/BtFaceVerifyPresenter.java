/*
 * Face-verification page for quick pay, built on the guide face-pay presenter. goIdentityFace
 * starts the identity SDK's face check with the session key and a fixed business id. The result is
 * moved onto the UI thread and branched by code. A pass runs onFaceVerified, which fills a
 * CPBTQuickPayConfirmParam through fillQuickPayParam and sends btQuickPayConfirm. Success finishes
 * the pay, an SMS answer opens the loan SMS page through toSMS, and failures go to onPayFailure.
 * canBack is false while the confirm request runs and true again once it finishes or fails.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.selroza.risk.identity.verify.api.IdentityVerifyService;
import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPBTQuickPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterLoan;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;

/**
 * 白条极速支付的刷脸核身：核身通过后确认白条支付
 */
public class BtFaceVerifyPresenter extends GuideOptimizeFacePayPresenter {

    /**
     * 刷脸核身的业务id
     */
    private static final String FACE_BUSINESS_ID = "IVEP-PAY-SHOP";

    /**
     * Supplies the pay info, token and card data to fillQuickPayParam and toSMS. Subclasses read
     * it too.
     */
    protected final VerifyFacePayMode mMode;

    public BtFaceVerifyPresenter(@NonNull GuideOpenFacePayContract.View view, @NonNull VerifyFacePayMode mode) {
        // The superclass receives the mode's pay data; mMode keeps everything else.
        super(view, mode.getPayData());
        mMode = mode;
    }

    @Override
    public void start() {
        // Start only fills the static texts and logo. The face check begins when the user presses
        // the identity button, which calls goIdentityFace.
        updateViewData();
    }

    @Override
    public void updateViewData() {
        CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        mView.showTitleNoRightbtn(activity.getString(R.string.jdpay_guide_face_identity_verify));
        mView.showMainDesc(activity.getString(R.string.jdpay_guide_face_identity_mandesc));
        mView.closeProtocolLayout();
        mView.showIdentityButton(activity.getString(R.string.jdapy_guide_face_identity_btn_txt1));
        setBottomLogo();
    }

    @Override
    public void goIdentityFace() {
        final CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        // The current activity is captured as a final local, so the callback posts its result to
        // the same activity that started the check.
        IdentityVerifyService.getInstance().identityVerify(activity, IdentityVerifyService.FACE,
                RunningContext.SESSION_KEY, FACE_BUSINESS_ID, new IdentityVerifyService.IdentityVerifyCallback() {
                    @Override
                    public void onVerifyResult(final int code, final String message, final String ivepResult, String extra) {
                        // The result is moved onto the UI thread before any view or toast is
                        // touched.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onVerifyResultOnUi(activity, code, message, ivepResult);
                            }
                        });
                    }
                });
    }

    private void onVerifyResultOnUi(CPActivity activity, int code, String message, String ivepResult) {
        // code 0 runs onFaceVerified with the SDK result. -20 leaves through exitFaceVerify. -21
        // only records a cancel event and shows nothing. Any other code records a failure and
        // toasts.
        if (code == 0) {
            onFaceVerified(ivepResult);
        } else if (code == -20) {
            mView.exitFaceVerify();
        } else if (code == -21) {
            JDPayBury.onEvent("FACE_VERIFY_CANCEL");
        } else {
            JDPayBury.onEvent("FACE_VERIFY_FAILURE", message);
            // Fallback order: the text FaceVerifyOrm maps for the code, then the SDK's message,
            // then a fixed error string. Example: an unmapped code with an empty message shows the
            // fixed string.
            String tip = FaceVerifyOrm.getVerifyMsg(activity, code);
            if (!TextUtils.isEmpty(tip)) {
                SDKToast.show(tip);
            } else if (!TextUtils.isEmpty(message)) {
                SDKToast.show(message);
            } else {
                SDKToast.show(R.string.jdpay_small_free_risk_sdk_erro);
            }
        }
    }

    /**
     * 核身通过：确认白条支付
     */
    protected void onFaceVerified(String ivepResult) {
        final CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        CPBTQuickPayConfirmParam param = new CPBTQuickPayConfirmParam();
        fillQuickPayParam(param, ivepResult);
        // A fresh CounterModel is built for each confirm request. BtFaceSmsVerifyPresenter
        // overrides this method and sends through counterProcessor instead.
        new CounterModel(activity).btQuickPayConfirm(param, new TypedResultHandler<CPPayResponse, String, ControlInfo>() {
            @Override
            protected boolean onStart() {
                if (mView.getActivityContext() != null && mView.getActivityContext().checkNetWork()) {
                    // Back is blocked only when the request actually starts. With no activity or
                    // network, onStart returns false and canBack is left as it was.
                    mPayData.canBack = false;
                    return mView.showUINetProgress(null);
                }
                return false;
            }

            @Override
            protected void onFinish() {
                // canBack is restored whatever the outcome, so a failed or finished request never
                // leaves back disabled.
                mPayData.canBack = true;
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected void onSuccess(CPPayResponse response, String message, ControlInfo control) {
                // A null response or a host other than CounterActivity finishes nothing. The
                // progress is still removed in onFinish.
                if (response != null && mView.getActivityContext() instanceof CounterActivity) {
                    ((CounterActivity) mView.getActivityContext()).finishPay(response);
                }
            }

            @Override
            protected void onSMS(CPPayResponse response, String message, ControlInfo control) {
                // The SMS page needs the pay response, so a null one ends here. A null message
                // becomes an empty smsMessage.
                if (!mView.isViewAdded() || response == null) {
                    return;
                }
                mPayData.smsMessage = message != null ? message : "";
                toSMS(response, null, null);
            }

            @Override
            protected void onFailure(int code, String message, ControlInfo control) {
                // The control is passed as given, so all three failure paths meet in onPayFailure.
                // The internal one has no control.
                onPayFailure(message, control);
            }

            @Override
            protected void onVerifyFailure(String message, ControlInfo control) {
                onPayFailure(message, control);
            }

            @Override
            protected void onInternalVerifyFailure(String message) {
                onPayFailure(message, null);
            }
        });
    }

    /**
     * 白条支付请求的公共参数：渠道、订单、白条token、银行卡（或用户输入的身份信息）、核身结果和签名；
     * 用户输入的身份信息放在加密的bizData里
     */
    protected void fillQuickPayParam(CPPayParam param, String ivepResult) {
        // getPayInfo, getPayChannel and getResponse are dereferenced unchecked, so the mode must
        // hold all three.
        CPPayInfo payInfo = mMode.getPayInfo();
        param.setPayChannelInfo(payInfo.getPayChannel());
        param.clonePayParamByPayInfo(payInfo);
        // bizMethod is copied from the channel after clonePayParamByPayInfo, so the channel's
        // value is the one sent.
        param.bizMethod = payInfo.getPayChannel().bizMethod;
        param.setOrderInfo(mPayData.getOrderPayParam());
        param.token = mMode.getResponse().getToken();
        // Example: non-empty encrypted card data is used even when the default card also has card
        // info. With neither, cardInfo stays unset.
        if (!TextUtils.isEmpty(mMode.getBtEncryptedData())) {
            param.setCardInfo(mMode.getBtEncryptedData());
        } else if (mMode.getDefaultCardInfo() != null && !TextUtils.isEmpty(mMode.getDefaultCardInfo().getCardInfo())) {
            param.setCardInfo(mMode.getDefaultCardInfo().getCardInfo());
        }
        // An empty ivepResult leaves the field untouched, as the SMS subclass may also pass one
        // through.
        if (!TextUtils.isEmpty(ivepResult)) {
            param.setIvepResult(ivepResult);
        }
        // The entered identity travels only inside the encrypted bizData.
        param.bankCard = null;
        // Signing runs after cardInfo, ivepResult and the bankCard reset, and before bizData and
        // data are set.
        param.setSignData();
        PayBizData payBizData = new PayBizData();
        if (mMode.getBankCardInfo() != null) {
            payBizData.setBankCard(mMode.getBankCardInfo());
        }
        payBizData.setCertExists(RunningContext.CERT_EXISTS);
        // bizData is PayBizData JSON, holding the entered card when present and always the
        // certificate flag, encrypted with RunningContext.AES_KEY. data carries
        // RunningContext.AES_KEY_RSA next to it.
        param.bizData = AESEncryptUtil.encrypt(GsonUtil.toJson(payBizData, PayBizData.class), RunningContext.AES_KEY);
        param.data = RunningContext.AES_KEY_RSA;
    }

    /**
     * 进入白条短信页面
     *
     * @param response        支付接口的返回，没有时为null
     * @param sendSMSResponse 发短信接口的返回，没有时为null
     * @param ivepResult      核身结果，确认支付时带上；没有时为null
     */
    protected void toSMS(CPPayResponse response, BTQuickSendSMSResponse sendSMSResponse, String ivepResult) {
        // Checked before payInfo is changed, so a non-counter host leaves the pay info untouched.
        if (!(mView.getActivityContext() instanceof CounterActivity)) {
            return;
        }
        CPPayInfo payInfo = mMode.getPayInfo();
        // These writes go into the mode's shared CPPayInfo: the entered card replaces its
        // bankCardInfo, and a non-empty ivepResult is stored on it.
        if (mMode.getBankCardInfo() != null) {
            payInfo.bankCardInfo = mMode.getBankCardInfo();
        }
        if (!TextUtils.isEmpty(ivepResult)) {
            payInfo.setIvepResult(ivepResult);
        }
        mPayData.getControlViewUtil().clearPayType();
        // The SMS-send path has no pay response yet, so an empty CPPayResponse stands in for null.
        // The confirm path passes its real response.
        SMSModel smsModel = SMSModel.getSMSModel(mPayData, payInfo, response != null ? response : new CPPayResponse());
        smsModel.setFaceVerify(true);
        smsModel.setBankCardInfoQueryBtFastResponse(mMode.getDefaultCardInfo());
        if (sendSMSResponse != null) {
            smsModel.setQuickSendSMSResponse(sendSMSResponse);
        }
        PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
        new PaySMSPresenterLoan(paySMSFragment, mPayData, smsModel);
        ((CounterActivity) mView.getActivityContext()).toSMS(paySMSFragment, true);
    }

    /**
     * 支付失败：有控制按钮时弹控制框，否则提示文字
     */
    protected void onPayFailure(String message, ControlInfo controlInfo) {
        // Resets canBack even when the failure did not come through the confirm request's
        // onFinish, as in the SMS subclass's verify failure.
        mPayData.canBack = true;
        mPayData.mPayStatus = "JDP_PAY_FAIL";
        if (!mView.isViewAdded()) {
            return;
        }
        // A dialog needs a control with a non-empty controlList. Otherwise a non-empty message is
        // toasted, and with neither nothing is shown.
        if (controlInfo != null && !ListUtil.isEmpty(controlInfo.controlList)) {
            mView.showErrorDialog(message, controlInfo);
        } else if (!TextUtils.isEmpty(message)) {
            SDKToast.show(message);
        }
    }

    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo mainBtn) {
        // controlInfo is dereferenced without a check, so a dialog callback must pass the control
        // it was shown with.
        controlInfo.onButtonClick(mView.getFragmentContext(), mainBtn, mPayData, mMode.getPayInfo());
    }

    /**
     * 放弃核身：以取消结束支付
     */
    @Override
    public void onBackPressed() {
        // Only a CounterActivity host ends the pay as cancelled. In any other host, back does
        // nothing here.
        if (mView.getActivityContext() instanceof CounterActivity) {
            mPayData.mPayStatus = "JDP_PAY_CANCEL";
            ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
        }
    }
}
