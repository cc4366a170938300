/*
 * Runs the SMS page that installs a digital certificate. A code is sent as soon as the page
 * starts. On confirm, the code goes out with the public half of a fresh RSA key pair. The
 * certificate in the reply is stored with the private key, and the running context's certificate
 * flag is then re-read from the store. Both requests carry the session key and the model's order
 * data. After the success animation, the install type decides whether to return to payment or
 * finish the counter.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPDigitalConfirmSMSResultData;
import com.talrinor.payment.quanotor.counter.entity.CPDigitalSendSMSResultData;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPCounterPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPDigitalConfirmSMSParam;
import com.talrinor.payment.quanotor.counter.protocol.CPDigitalSendSMSParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/**
 * 安装数字证书的短信页presenter：打开页面时发送验证码（account/certificate/sendSms），
 * 确认时校验验证码并送上新密钥对的公钥（account/certificate/confirmSms），应答的证书与私钥一起存入
 * Android key store（DesUtil.installCert）。为支付安装证书时，成功后回到支付页重新支付；
 * 其他入口安装成功后结束收银台。
 */
public class PaySMSPresenterDigitalCer extends PaySMSPresenter {

    /**
     * 支付时发现没有证书而安装
     */
    private static final String INSTALL_CERT_FOR_PAY = "INSTALL_CERT_FOR_PAY";

    /**
     * 安装证书的场景
     */
    private final String mInstallType;

    /**
     * installType may be null; any value other than INSTALL_CERT_FOR_PAY leads to finishing the
     * counter after install.
     */
    public PaySMSPresenterDigitalCer(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model, String installType) {
        super(view, payData, model);
        mInstallType = installType;
    }

    @Override
    public void start() {
        super.start();
        // No amount is paid here, so the amount view and the confirm image are hidden and the
        // button shows a plain confirm label.
        mView.hidePayAmountView();
        mView.hideSureImage();
        mView.setSureButtonText(mView.getStringResources(R.string.confirm));
        // No code was sent before this page opened.
        sendSms();
    }

    @Override
    public void onReSendSmsListenerClick() {
        mView.clearSMSInput();
        sendSms();
    }

    @Override
    public void onSureButtonListenerClick() {
        // The custom keyboard is hidden only on the non-full-screen view, and only when it is
        // showing.
        if (!mSmsModel.isUseFullView() && mView.hasKeyBoard()) {
            mView.hideCustomKeyboard();
        }
        confirmSms();
    }

    /**
     * Used by both requests: the session key is always set, while the app id and pay param are set
     * only when the model has an order param.
     */
    private void setOrderInfo(CPCounterPayParam param) {
        param.setSessionKey(RunningContext.SESSION_KEY);
        CPOrderPayParam orderPayParam = mSmsModel.getOrderPayParam();
        if (orderPayParam != null) {
            param.setAppId(orderPayParam.appId);
            param.setPayParam(orderPayParam.payParam);
        }
    }

    private void sendSms() {
        // Without an activity no request can be built, so the send is skipped with no feedback.
        if (mView.getActivityContext() == null) {
            return;
        }
        CPDigitalSendSMSParam param = new CPDigitalSendSMSParam();
        setOrderInfo(param);
        new CounterModel(mView.getActivityContext()).digitalSendSMS(param, new ResultHandler<CPDigitalSendSMSResultData>() {
            @Override
            protected boolean onStart() {
                // The countdown starts only when an activity is present and the network check
                // passes; otherwise onStart returns false.
                if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                mView.startCountDown();
                return true;
            }

            @Override
            protected void onSuccess(CPDigitalSendSMSResultData data, String message) {
                // The tip is applied only while the view is attached, since the reply can arrive
                // after the page is removed.
                if (data != null && mView.isViewAdded()) {
                    mView.initCommonTips(data.commonTip);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                if (mView.isViewAdded()) {
                    CPToast.makeText(message).show();
                }
            }

            @Override
            protected void onVerifyFailure(String message) {
                if (mView.isViewAdded()) {
                    CPToast.makeText(message).show();
                }
            }
        });
    }

    private void confirmSms() {
        if (mView.getActivityContext() == null) {
            return;
        }
        CPDigitalConfirmSMSParam param = new CPDigitalConfirmSMSParam();
        setOrderInfo(param);
        // The typed code travels as biz data, and data carries the key value held in the running
        // context.
        param.setBizData(getBizData(mView.getCheckCode()));
        param.data = RunningContext.AES_KEY_RSA;
        // A new key pair is made for each confirm, and the callbacks capture this one. If
        // generation fails, nothing is sent and the button state is untouched.
        final KeyPair keyPair = newKeyPair();
        if (keyPair == null) {
            return;
        }
        // Only the public key goes into the request, as Base64 of its standard encoded form; the
        // private key stays local for installing the reply.
        param.publicKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
        new CounterModel(mView.getActivityContext()).digitalConfirmSMS(param, new ResultHandler<CPDigitalConfirmSMSResultData>() {
            @Override
            protected boolean onStart() {
                if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                mView.setSureButtonDisabled();
                mView.startLoadingAnimation();
                // Back navigation is blocked while the confirm is in flight and allowed again in
                // onFinish.
                mPayData.canBack = false;
                return true;
            }

            @Override
            protected void onFinish() {
                // canBack is restored before the view check, so a removed page does not leave back
                // navigation locked.
                mPayData.canBack = true;
                if (mView.isViewAdded()) {
                    mView.setSureButtonEnabled();
                }
            }

            @Override
            protected void onSuccess(CPDigitalConfirmSMSResultData data, String message) {
                if (!mView.isViewAdded()) {
                    return;
                }
                // The install runs first and the store is then queried, so CERT_EXISTS reflects
                // what the store holds, not merely whether the reply had a certificate.
                DesUtil.installCert(mView.getActivityContext(), RunningContext.SERVER_PIN, keyPair.getPrivate(), data != null ? data.certificate : null);
                RunningContext.CERT_EXISTS = DesUtil.checkCertExists(mView.getActivityContext(), RunningContext.SERVER_PIN);
                // A missing reply, a missing certificate, or a store that still lacks it is each
                // reported as an install failure.
                if (data == null || data.certificate == null || !RunningContext.CERT_EXISTS) {
                    onRequestFailure("证书安装失败");
                    return;
                }
                // Leaving the page waits for the success animation; the listener ignores its flag
                // and always calls onInstalled.
                mView.setCircleFinishListener(new IJdPayCircleListener() {
                    @Override
                    public void isFinished(boolean isFinished) {
                        onInstalled();
                    }
                });
                mView.startAnimationOk();
            }

            @Override
            protected void onFailure(int code, String message) {
                if (mView.isViewAdded()) {
                    onRequestFailure(message);
                }
            }

            @Override
            protected void onVerifyFailure(String message) {
                if (mView.isViewAdded()) {
                    // Verify failures go to the base handler with an empty code and no control
                    // data.
                    onRequestVerifyFailure(message, "", null);
                }
            }
        });
    }

    /**
     * The key pair the certificate is issued for (RSA 2048); null when none can be made.
     */
    private static KeyPair newKeyPair() {
        try {
            // getInstance throws NoSuchAlgorithmException, a GeneralSecurityException, when no
            // provider offers RSA.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * 证书安装完成：为支付安装时回到支付页，否则结束收银台
     */
    private void onInstalled() {
        // The non-pay branch casts the activity to CounterActivity, so this presenter expects to
        // be hosted by one.
        if (mView.getActivityContext() == null) {
            return;
        }
        // The constant is the receiver of equals, so a null install type takes the else branch.
        if (INSTALL_CERT_FOR_PAY.equals(mInstallType)) {
            closeSms(true);
        } else {
            // The status is set before the finish call, so it is already in place when the counter
            // closes.
            mPayData.mPayStatus = "JDP_PAY_SUCCESS";
            ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
        }
    }
}
