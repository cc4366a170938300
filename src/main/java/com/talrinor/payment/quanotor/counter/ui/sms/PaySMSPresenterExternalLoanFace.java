/*
 * Handles the SMS confirmation step of an external-order loan payment that follows face
 * verification, using the face token, image URLs and bank card passed in from that earlier step.
 * Confirming either pays at once or first asks for a risk sign code, whose result comes back
 * through getTDSignRiskCodeSuccess. goPay builds the request in getBTQuickPayConfirmParam and
 * submits it through the pay data's counter processor. PAY_CODE, shared with the superclass, marks
 * that a common payment is waiting for the risk callback. A successful response either ends the
 * payment in the counter activity or hands the next step to server guidance.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import androidx.annotation.NonNull;

import com.branorio.common.bury.autobury.JDPayBury;
import com.talrinor.payment.quanotor.biometric.BiometricHelper;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.PayCertJson;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;

import java.io.Serializable;

/**
 * 外单白条人脸认证
 */
public class PaySMSPresenterExternalLoanFace extends PaySMSPresenter {
    /**
     * 人脸token
     */
    private String mFaceVerifyToken;

    /**
     * 人脸环节传过来的图片地址
     */
    private String mImgUrls;

    /**
     * 银行卡信息
     */
    private BankCardInfo mBankCardInfo;

    /**
     * The three extra values are only stored here and are read later when the payment param is
     * built; none of them is checked for null.
     */
    public PaySMSPresenterExternalLoanFace(@NonNull PaySMSContract.View view,
                                           @NonNull PayData payData,
                                           @NonNull SMSModel model,
                                           String token,
                                           String imgUrls,
                                           BankCardInfo bankCardInfo) {
        super(view, payData, model);
        mFaceVerifyToken = token;
        mImgUrls = imgUrls;
        mBankCardInfo = bankCardInfo;
    }

    /**
     * 确认按钮点击
     */
    @Override
    public void onSureButtonListenerClick() {
        // The custom keyboard is only hidden when the model is not in full-view mode and the view
        // reports one is showing.
        if (!mSmsModel.isUseFullView() && mView.hasKeyBoard()) {
            mView.hideCustomKeyboard();
        }

        if (mPayData.counterProcessor == null) {
            return;
        }
        // Marks the pending operation as a common payment; getTDSignRiskCodeSuccess only continues
        // to goPay while this value is set.
        PAY_CODE = "JDPAY_COMMON_PAY";
        if (mCurrentChannel == null) {
            return;
        }

        // A channel needing risk signing goes through riskTdSigned and resumes in
        // getTDSignRiskCodeSuccess; otherwise payment starts with an empty signed-data string.
        if (mCurrentChannel.needTdSigned) {//需要通过风控产品评估该此交易的风险
            riskTdSigned();
        } else {
            goPay("");
        }
    }

    /**
     * 交易风险评估成功
     */
    @Override
    public void getTDSignRiskCodeSuccess(String tdSignRiskCode) {
        if ("JDPAY_COMMON_PAY".equals(PAY_CODE)) {//正常支付的流程
            goPay(tdSignRiskCode);
        }
        // Cleared after every callback, so a second risk result without a new confirm click does
        // not start another payment.
        PAY_CODE = null;

    }



    /**
     * 支付
     */
    private void goPay(String tdSiginData) {
        if (mView.getActivityContext() == null) {
            return;
        }
        // Null comes back when the model, its pay info, the pay data or the current channel is
        // missing; the payment is then only logged and dropped.
        final CPPayParam param = getBTQuickPayConfirmParam();
        if (param == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "param is null");
            return;
        }
        param.setTdSignedData(tdSiginData);

        mPayData.counterProcessor.combindPay(mView.getActivityContext(), param, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                if (mView.getActivityContext() == null) {
                    return false;
                }
                // Without a network the button and loading animation are left untouched and false
                // is returned; with one, the button stays disabled until onFinish enables it
                // again.
                if (mView.getActivityContext().checkNetWork()) {
                    mView.setSureButtonDisabled();
                    mView.startLoadingAnimation();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onFinish() {
                mView.setSureButtonEnabled();
            }

            @Override
            public void onSuccess(Object responseData, Serializable responseString) {
                if (mView.getActivityContext() == null || !mView.isViewAdded()) {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "!mView.isViewAdded()");
                    return;
                }
                // A null response is recorded as an event but still passed on; onRequestSuccess
                // ignores anything that is not a CPPayResponse.
                if (responseData == null) {
                    JDPayBury.onEvent("EXCEPTION_SERVER_RETURN_NULL_SMS", "combindPay");
                }
                onRequestSuccess(responseData, responseString);

                BuryManager.getJPBury().onMethodSuccess("PAY_MESSAGE_PAGE_SUCC", "外单白条人脸短信");
            }

            @Override
            public void onFailure(int errorCode, String msg, String responseString) {
                onRequestFailure(msg);
                BuryManager.getJPBury().onMethodFail("PAY_MESSAGE_PAGE_FALE", "外单白条人脸短信", responseString, msg);
            }

            // SMS responses need no handling on this path, so this callback is left empty.
            @Override
            public void onSMS(Object responseData, Serializable responseString) {
            }

            @Override
            public void onVerifyFailure(String status, String challenge, Object response) {
                onRequestVerifyFailure(status, challenge, response);
                BuryManager.getJPBury().onMethodFail("PAY_MESSAGE_PAGE_FALE", "外单白条人脸短信", challenge, status);
            }
        });
    }

    /**
     * 组装外单白条人脸支付参数
     */
    private CPPayParam getBTQuickPayConfirmParam() {
        if (mSmsModel == null || mSmsModel.getPayInfo() == null || mPayData == null) {
            return null;
        }
        final CPPayParam param = new CPPayParam();
        param.clonePayParamByPayInfo(mSmsModel.getPayInfo());

        CPPayChannel currentChannel = mSmsModel.getCurrentPayChannel();
        if (currentChannel == null) {
            return null;
        }
        // Channel id, pay type, sign and token all come from the model's current channel, not from
        // mCurrentChannel checked on click.
        param.payChannelId = currentChannel.id;
        param.payEnum = currentChannel.payEnum;
        param.channelSign = currentChannel.channelSign;

        if (mSmsModel.getOrderPayParam() != null) {
            param.setOrderInfo(mSmsModel.getOrderPayParam());
        }

        param.token = currentChannel.token;
        param.setFaceVerifyToken(mFaceVerifyToken);
        param.setImgUrls(mImgUrls);
        param.setSignResult(signResultFromServer, mSmsModel.getResponse().signResult);

        String rsaToken = BiometricHelper.getToken();
        if (!StringUtils.isEmpty(rsaToken)) {
            param.setSdkToken(rsaToken);
        }

        // Business data is serialized to JSON and AES-encrypted with the shared key, while data
        // carries the RSA-wrapped form of that key so the receiver can read bizData.
        PayBizData payBizData = new PayBizData();
        payBizData.setBankCard(mBankCardInfo);
        payBizData.setAddressInfo(mSmsModel.getAddressInfo());
        payBizData.setActiveCode(mView.getCheckCode());

        boolean certExists = RunningContext.CERT_EXISTS;
        payBizData.setCertExists(certExists);
        String bizDataJson = GsonUtil.toJson(payBizData, PayBizData.class);
        param.bizData = AESEncryptUtil.encrypt(bizDataJson, RunningContext.AES_KEY);
        param.data = RunningContext.AES_KEY_RSA;

        // Without a certificate no signature is attached and the param is returned with certExists
        // false in its business data.
        if (!certExists) {
            return param;
        }
        PayCertJson payCertJson = PayCertJson.getPayCertJson(param);
        String json = GsonUtil.toJson(payCertJson, PayCertJson.class);
        // The signature covers a cert JSON derived from the param as built so far; an empty result
        // means signing failed.
        final String sign = DesUtil.encryptCert(mView.getActivityContext(), RunningContext.SERVER_PIN, json);
        if (!StringUtils.isEmpty(sign)) {
            param.setSign(sign);
            return param;
        }
        // When signing fails, bizData is rebuilt with certExists false so the request does not
        // claim a certificate while carrying no signature.
        payBizData.setCertExists(false);
        bizDataJson = GsonUtil.toJson(payBizData, PayBizData.class);
        param.bizData = AESEncryptUtil.encrypt(bizDataJson, RunningContext.AES_KEY);
        return param;
    }

    /**
     * 支付成功回调，内部可根据支付返回码做不同处理
     *
     * @param responseData   支付结果返回值对象
     */
    @Override
    protected void onRequestSuccess(Object responseData, Serializable responseString) {
        if (responseData instanceof CPPayResponse) {
            CPPayResponse response = (CPPayResponse) responseData;
            // canBack stays false while the response is applied and guidance starts, and is set
            // back to true afterwards.
            mPayData.canBack = false;
            mView.stopLoadingAnimation();
            mPayData.initDataWhenGuideByServer(response);
            // A finished next step closes the payment in the hosting activity, which this cast
            // requires to be a CounterActivity; any other step goes to guideByServer.
            if (response.nextStepIsFinish()) {
                CounterActivity counterActivity = ((CounterActivity) mView.getActivityContext());
                counterActivity.finishPay(response);
            } else {
                guideByServer(response);
            }
            mPayData.canBack = true;
        }
    }
}
