/*
 * Connects the payment counter screens to NetService. Each public operation builds or receives a
 * request, makes the matching NetService call and adapts the network callback onto a
 * CounterResultProcessor. The constructor sorts its one argument into inherited fields by runtime
 * type, and pay later reads appId and payParam from mCPOrderPayParam. Error messages shaped
 * "main;detail" are split into two processor arguments. SMS responses on the pay-style calls leave
 * their signResult in signResponse, and preparePay writes session, cert session and survey data
 * into RunningContext before the processor hears of success.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.app.Activity;
import android.text.TextUtils;

import com.branorio.json.JsonAdapter;
import com.branorio.sdk.net.DataCallback;
import com.branorio.sdk.net.ControlDataCallback;
import com.talrinor.payment.quanotor.biometric.BiometricHelper;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.CounterProcessor;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayEntranceParam;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayPrepareResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyParam;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyResponse;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.PayCertJson;
import com.talrinor.payment.quanotor.counter.entity.QRCodeParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.protocol.CPPayPrepareParam;
import com.talrinor.payment.quanotor.counter.protocol.JDPVisitControlParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessReturnModel;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;

/**
 * The only field declared here is signResponse. Fields it assigns but does not declare, such as
 * mCPOrderPayParam and mQRCodeParam, come from CounterProcessor.
 */
public class CPPayProcessor extends CounterProcessor {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the last non-empty signResult from an SMS response in pay, payVerify, combindPay or
     * reSendSmsPay. It is null until then and is never reset here, so a later SMS response without
     * signResult leaves the older value in place.
     */
    public String signResponse = null;

    /**
     * Stores param by its runtime type. The checks are independent ifs rather than else-if, so an
     * object matching several types fills every matching field. A null or unmatched param leaves
     * all of them unset, and pay then sends no appId or payParam.
     */
    public CPPayProcessor(Object param) {

        if (param == null) {
            return;
        }

        if (param instanceof CPOrderPayParam) {
            mCPOrderPayParam = (CPOrderPayParam) param;
        }

        if (param instanceof JDPOpenPayParam) {
            mJDPOpenPayParam = (JDPOpenPayParam) param;
        }

        if (param instanceof QRCodeParam) {
            mQRCodeParam = (QRCodeParam) param;
        }
        // Free-check params go through the superclass setter rather than a direct field write.
        if (param instanceof CPFreeCheckParam) {
            super.setCPSmallFreeParam((CPFreeCheckParam) param);
        }
        if (param instanceof AccessParam) {
            mAccessParam = (AccessParam) param;
        }
        if (param instanceof CPFacePayEntranceParam) {
            mFacePayEntranceParam = (CPFacePayEntranceParam) param;
        }
        if (param instanceof FrontVerifyParam) {
            mFrontVerifyParam = (FrontVerifyParam) param;
        }
    }

    /**
     * call jd pay interface
     */
    @Override
    public void pay(CPActivity activity, CPPayInfo cpPayInfo, final CounterResultProcessor processor) {

        // A null processor or cpPayInfo returns silently, so the processor gets no onStart or
        // onFinish either.
        if (processor == null || cpPayInfo == null)
            return;

        CPPayParam mPayParam = new CPPayParam();
        // Fills the request from cpPayInfo and the constructor-held order param before it is sent.
        initPayParam(cpPayInfo, mPayParam, activity);

        // Each callback forwards to the processor. The ControlInfo argument reaches it only
        // through onVerifyFailure.
        NetService.getInstance().pay(mPayParam, new ControlDataCallback<CPPayResponse, ControlInfo>() {

            @Override
            public boolean onStart() {
                // The processor's boolean is handed back to the network layer unchanged.
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(CPPayResponse response, String message, ControlInfo data) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(CPPayResponse response, String message, ControlInfo data) {
                // processor.onSMS runs before signResponse is updated, so code inside that
                // callback still sees the previous value.
                processor.onSMS(response, message);
                if(response != null && !TextUtils.isEmpty(response.signResult)){
                    signResponse = response.signResult;
                }
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo data) {
                // Splits "text;detail" into two processor arguments. "Card expired;Use another"
                // gives ("Card expired", "Use another"), "a;b;c" gives ("a", "b") with c dropped,
                // and "a;" gives ("a", ""). The -1 limit keeps trailing empty parts, so msg[1]
                // exists whenever a semicolon does. Null or empty messages pass through with "" as
                // detail.
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onFailure(jdpCode, msg[0], msg[1]);
                    } else {
                        processor.onFailure(jdpCode, message, "");
                    }
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message,ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                // Internal verify failures reuse this callback's onVerifyFailure with no
                // ControlInfo, so they get the same semicolon split.
                onVerifyFailure(message, null);
            }
        });

    }

    /**
     * Sends a ready-made verify request; unlike pay, nothing is filled in before the call.
     */
    @Override
    public void payVerify(CPActivity activity, CPPayParamVerify payParamVerify, final CounterResultProcessor processor) {

        if (processor == null || payParamVerify == null)
            return;

        NetService.getInstance().payVerify(payParamVerify, new ControlDataCallback<CPPayResponse, ControlInfo>() {

            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(CPPayResponse response, String message, ControlInfo data) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(CPPayResponse response, String message, ControlInfo datas) {
                processor.onSMS(response, message);
                if(response != null && !TextUtils.isEmpty(response.signResult)){
                    signResponse = response.signResult;
                }
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                // An empty message has no semicolon, so the plain null check sends it to the else
                // branch, the same outcome as the isEmpty check in pay.
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message, ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });

    }

    /**
     * Uses the same NetService.pay call as pay, but with a caller-built CPPayParam, so
     * initPayParam and its encryption and signing are skipped.
     */
    @Override
    public void combindPay(CPActivity activity, CPPayParam payParam, final CounterResultProcessor processor) {
        if (processor == null || payParam == null)
            return;

        NetService.getInstance().pay(payParam, new ControlDataCallback<CPPayResponse, ControlInfo>() {

            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(CPPayResponse response, String message, ControlInfo datas) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(CPPayResponse response, String message, ControlInfo datas) {
                processor.onSMS(response, message);
                if(response != null && !TextUtils.isEmpty(response.signResult)){
                    signResponse = response.signResult;
                }
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message, ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }

    /**
     * Network call and callback handling match combindPay line for line.
     */
    @Override
    public void reSendSmsPay(CPActivity activity, CPPayParam payParam, final CounterResultProcessor processor) {

        if (processor == null || payParam == null)
            return;

        NetService.getInstance().pay(payParam, new ControlDataCallback<CPPayResponse, ControlInfo>() {

            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(CPPayResponse response, String message, ControlInfo datas) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(CPPayResponse response, String message, ControlInfo datas) {
                processor.onSMS(response, message);
                if(response != null && !TextUtils.isEmpty(response.signResult)){
                    signResponse = response.signResult;
                }
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message, ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }


    /**
     * Copies optional fields from cpPayInfo onto mPayParam, skipping null or empty ones so the
     * existing values stay. It then builds the encrypted bizData and, when required, a certificate
     * signature. The order matters: the biometric token default must come before its override, and
     * the signature must be computed after every field is set.
     */
    private void initPayParam(CPPayInfo cpPayInfo, CPPayParam mPayParam, Activity activity) {
        if (cpPayInfo == null)
            return;
        if (cpPayInfo.payChannel != null) {
            mPayParam.payChannelId = cpPayInfo.payChannel.id;
            mPayParam.payEnum = cpPayInfo.payChannel.payEnum;
            mPayParam.channelSign = cpPayInfo.payChannel.channelSign;
            mPayParam.token = cpPayInfo.payChannel.token;
            // bizMethod is copied only when cpPayInfo does not ask for it to be left out.
            if(!cpPayInfo.isBizMethodNoSplice()) {
                mPayParam.bizMethod = cpPayInfo.payChannel.bizMethod;
            }
        }
        if (cpPayInfo.extraInfo != null) {
            mPayParam.extraInfo = cpPayInfo.extraInfo;
        }

        // The biometric helper's token is only a default; a non-empty token on cpPayInfo further
        // down overwrites it.
        String sdkToken = BiometricHelper.getToken();
        if(!StringUtils.isEmpty(sdkToken)) mPayParam.setSdkToken(sdkToken);
        //t+d 信息
        if (cpPayInfo.tdSignedData != null){
            mPayParam.tdSignedData = cpPayInfo.tdSignedData;
        }
        if (!StringUtils.isEmpty(cpPayInfo.getSdkToken())) {
            mPayParam.setSdkToken(cpPayInfo.getSdkToken());
        }
        if (!StringUtils.isEmpty(cpPayInfo.getFidoSignedData())) {
            mPayParam.setFidoSignedData(cpPayInfo.getFidoSignedData());
        }
        // pay channel type
        if (cpPayInfo.payWayType != null) {
            mPayParam.payWayType = cpPayInfo.payWayType;
        }
        // pay param
        if (mCPOrderPayParam != null) {
            // Present only when the constructor received a CPOrderPayParam.
            mPayParam.appId = mCPOrderPayParam.appId;
            mPayParam.payParam = mCPOrderPayParam.payParam;
        }

        if(!TextUtils.isEmpty(cpPayInfo.getIvepResult())) {
            mPayParam.setIvepResult(cpPayInfo.getIvepResult());
        }

        if (!TextUtils.isEmpty(cpPayInfo.getSmsSerialNo())) {
            mPayParam.setSmsSerialNo(cpPayInfo.getSmsSerialNo());
        }

        if (!TextUtils.isEmpty(cpPayInfo.getSignResult())) {
            mPayParam.signResult = cpPayInfo.getSignResult();
        }

        if (!TextUtils.isEmpty(cpPayInfo.getExternalRiskCheck())) {
            mPayParam.setExternalRiskCheck(cpPayInfo.getExternalRiskCheck());
        }

        if (!TextUtils.isEmpty(cpPayInfo.getCardInfo())) {
            mPayParam.setCardInfo(cpPayInfo.getCardInfo());
        }

        if (!TextUtils.isEmpty(cpPayInfo.getFaceVerifyToken())) {
            mPayParam.setFaceVerifyToken(cpPayInfo.getFaceVerifyToken());
        }
        if(!TextUtils.isEmpty(cpPayInfo.getImgUrls())){
            mPayParam.setImgUrls(cpPayInfo.getImgUrls());
        }

        // 生成内容密文
        // 支付信息
        PayBizData mPayBizData = new PayBizData();
        // Passwords travel only inside the encrypted bizData, never as plain fields on mPayParam.
        mPayBizData.setMobilePayPwd(cpPayInfo.mobilePayPwd);
        mPayBizData.setPcPwd(cpPayInfo.pcPwd);
        // bankCardInfo
        if (cpPayInfo.bankCardInfo != null) {
            mPayBizData.setBankCard(cpPayInfo.bankCardInfo.getPayParamBankCard());
        }
        //地址
        if(cpPayInfo.getAddressInfo() != null){
            mPayBizData.setAddressInfo(cpPayInfo.getAddressInfo());
        }
        //cert
        boolean isExistsCert = RunningContext.CERT_EXISTS;
        // Cert presence is read once from RunningContext and may be switched to false below if
        // signing yields nothing.
        mPayBizData.setCertExists(isExistsCert);

        // bizData is the JSON of PayBizData encrypted with RunningContext.AES_KEY, and data
        // carries RunningContext.AES_KEY_RSA next to it.
        mPayParam.bizData = AESEncryptUtil.encrypt(JsonAdapter.stringSafety(mPayBizData), RunningContext.AES_KEY);

        mPayParam.data = RunningContext.AES_KEY_RSA;

        // Signing happens only when a cert exists and the channel asks for sign validation; a null
        // payChannel skips it.
        if(isExistsCert && cpPayInfo.payChannel != null && cpPayInfo.payChannel.isValidateSign){
            // PayCertJson is built from mPayParam as filled so far, so this step has to follow
            // every assignment above it.
            PayCertJson payCertJson = PayCertJson.getPayCertJson(mPayParam);
            String sign = DesUtil.encryptCert(activity,RunningContext.SERVER_PIN,JsonAdapter.stringSafety(payCertJson));
            if(!StringUtils.isEmpty(sign)){
                mPayParam.setSign(sign);
            }else{
                // On an empty signature no sign is set, and bizData is encrypted again with
                // certExists false, so the request no longer claims a certificate.
                mPayBizData.setCertExists(false);
                mPayParam.bizData = AESEncryptUtil.encrypt(JsonAdapter.stringSafety(mPayBizData), RunningContext.AES_KEY);
            }
        }
    }

    /**
     * Same callback pattern as pay, except onSMS forwards without touching signResponse.
     */
    @Override
    public void confirmNewPay(CPActivity activity, CPPayConfirmParam cpPayConfirmParam, final CounterResultProcessor processor) {

        if (processor == null || cpPayConfirmParam == null)
            return;

        NetService.getInstance().payConfirm(cpPayConfirmParam, new ControlDataCallback<CPPayResponse, ControlInfo>() {

            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(CPPayResponse response, String message,ControlInfo datas) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(CPPayResponse response, String message,ControlInfo datas) {
                processor.onSMS(response, message);
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message,ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }

    @Override
    public void visitControl(CPActivity activity, JDPVisitControlParamModel cpPayParamVisitModel, final CounterResultProcessor processor) {

        // processor is used without a null check, so callers must pass one. onSMS below has an
        // empty body, so an SMS outcome never reaches the processor.
        NetService.getInstance().visitControl(cpPayParamVisitModel, new ControlDataCallback<JDPVisitControlReturnModel, ControlInfo>() {
            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(JDPVisitControlReturnModel response, String message, ControlInfo datas) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(JDPVisitControlReturnModel response, String message, ControlInfo datas) {
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message, ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }

    @Override
    public void access(CPActivity activity,JDPayAccessParamModel jdpPayAccessParamModel, final CounterResultProcessor processor) {
        // Same callback shape as visitControl: processor must be non-null, and SMS outcomes are
        // dropped.
        NetService.getInstance().access(jdpPayAccessParamModel, new ControlDataCallback<JDPayAccessReturnModel, ControlInfo>() {
            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(JDPayAccessReturnModel response, String message, ControlInfo datas) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(JDPayAccessReturnModel response, String message, ControlInfo datas) {
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message, ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }

    @Override
    public void frontVerifyStatus(CPActivity activity, String lang, String sessionKey, String type, String token, String orderNo, final CounterResultProcessor processor) {
        // Passes its five string arguments straight to NetService. processor must be non-null, and
        // SMS outcomes are dropped.
        NetService.getInstance().frontVerifyStatus(lang, sessionKey, type, token, orderNo, new ControlDataCallback<FrontVerifyResponse, ControlInfo>() {
            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(FrontVerifyResponse response, String message, ControlInfo datas) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(FrontVerifyResponse response, String message, ControlInfo datas) {
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message, ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }

            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }

    /**
     * Builds a CPPayPrepareParam from cpOrderPayParam and sends it. On success it records session
     * data in RunningContext, then chooses between passing the success on and reporting a control
     * stop. A null cpOrderPayParam still sends a request, with no fields, bizData or data set.
     */
    @Override
    public void preparePay(CPActivity activity, CPOrderPayParam cpOrderPayParam, final CounterResultProcessor processor) {
        //第一步：设置请求参数
        final CPPayPrepareParam payPrepareParam = new CPPayPrepareParam();
        if (cpOrderPayParam != null) {
            payPrepareParam.appId = cpOrderPayParam.appId;
            payPrepareParam.payParam = cpOrderPayParam.payParam;
            if(!TextUtils.isEmpty(cpOrderPayParam.topChannelId)) {
                payPrepareParam.topChannelId = cpOrderPayParam.topChannelId;
            }
            //t+d 信息
            if (!TextUtils.isEmpty(cpOrderPayParam.tdSignedData)){
                payPrepareParam.tdSignedData = cpOrderPayParam.tdSignedData;
            }
            if(!TextUtils.isEmpty(cpOrderPayParam.payWayType)) {
                payPrepareParam.payWayType = cpOrderPayParam.payWayType;
            }

            if(!TextUtils.isEmpty(cpOrderPayParam.bizParam)) {
                payPrepareParam.bizParam = cpOrderPayParam.bizParam;
            }
            if (!TextUtils.isEmpty(cpOrderPayParam.getSessionKey())) {
                payPrepareParam.setSessionKey(cpOrderPayParam.getSessionKey());
            }
            // Copied unconditionally, unlike the string fields around it, which are skipped when
            // empty.
            payPrepareParam.setAndroidFingerCanUse(cpOrderPayParam.isAndroidFingerCanUse());

            if (!TextUtils.isEmpty(cpOrderPayParam.getSettleToken())) {
                payPrepareParam.setSettleToken(cpOrderPayParam.getSettleToken());
            }

            if (!TextUtils.isEmpty(cpOrderPayParam.getOneKeyBindCardToken())) {
                payPrepareParam.setOneKeyBindCardToken(cpOrderPayParam.getOneKeyBindCardToken());
            }
            // bizData , data
            boolean isExistCert = RunningContext.CERT_EXISTS;
            PayBizData mPayBizData = new PayBizData();
            mPayBizData.setCertExists(isExistCert);
            // Here bizData carries only the cert flag, encrypted the same way as in initPayParam;
            // prepare has no signature step.
            payPrepareParam.bizData = AESEncryptUtil.encrypt(JsonAdapter.stringSafety(mPayBizData), RunningContext.AES_KEY);
            payPrepareParam.data = RunningContext.AES_KEY_RSA;
        }

        //第二步：发起请求
        NetService.getInstance().preparePay(payPrepareParam, new ControlDataCallback<CPPayPrepareResponse, ControlInfo>() {
            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(CPPayPrepareResponse response, String message,ControlInfo datas) {
                //第三步：处理各个环节的结果
                String certSession = response!=null?(response.payMethod!=null?(response.payMethod.certSession!=null?response.payMethod.certSession:null):null):null;
                // RunningContext is updated before any branch below, so it changes even when the
                // outcome is reported as a failure.
                RunningContext.setCertSessionAndAesKeyAndSurvey(certSession,response!=null?response.survey:null);
                RunningContext.setSessionKey(response!=null?(response.sessionKey!=null?response.sessionKey:null):null);
                if (response != null && response.controlInfo != null){
                    // Saved to the outer field so the control info outlives this callback.
                    controlInfo = response.controlInfo;
                    // A stop control turns an otherwise successful response into a failure report.
                    if (response.controlInfo.isStopManyTime()){
                        if (!RunningContext.IS_CLIENT_ACTION) {
                            // Outside client action, reports the fixed code 10002 with the message
                            // stored under the key FRPCMS000010002, then empties the whole
                            // jdpayErrorMessage map.
                            processor.onFailure(10002, RunningContext.jdpayErrorMessage.get("FRPCMS000010002"), "");
                            RunningContext.jdpayErrorMessage.clear();
                        } else {
                            // In client-action mode this goes to onVerifyFailure with the
                            // request's appId in the first slot and the control message in the
                            // second, without the semicolon split.
                            processor.onVerifyFailure(payPrepareParam.appId, response.controlInfo.message, datas);
                        }
                    } else {
                        processor.onSuccess(response, message);
                    }
                } else {
                    // Without control info the response is passed through as is, including when it
                    // is null.
                    processor.onSuccess(response, message);
                }
            }

            @Override
            public void onSMS(CPPayPrepareResponse response, String message,ControlInfo datas) {
                processor.onSMS(response, message);
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (message != null && message.contains(";")) {
                    String[] msg = message.split(";", -1);
                    processor.onFailure(jdpCode, msg[0], msg[1]);
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message,ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }
            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }

    /**
     * 二维码交易接口
     * @param qrCodeParam  qrCodeParam
     * @param processor  processor
     */
    @Override
    public void twoDimensionPay(CPActivity activity, QRCodeParam qrCodeParam, final CounterResultProcessor processor) {
        // Uses plain DataCallback, which has no ControlInfo, so verify failures forward null in
        // its place. There is no internal-verify hook here, and processor must be non-null.
        NetService.getInstance().twoDimensionPay(qrCodeParam, new DataCallback<JDPVisitControlReturnModel>() {

            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(JDPVisitControlReturnModel model, String message) {
                processor.onSuccess(model, message);
            }

            @Override
            public void onFailure(int jdpCode, String message) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onFailure(jdpCode, msg[0], msg[1]);
                    } else {
                        processor.onFailure(jdpCode, message, "");
                    }
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], null);
                    } else {
                        processor.onVerifyFailure(message, "", null);
                    }
                } else {
                    processor.onVerifyFailure(message, "", null);
                }
            }
        });
    }

    /**
     * 请求下发验证码
     */
    @Override
    public void repeatActiveCode(CPActivity activity, String mBizTokenKey, String orderId, final CounterResultProcessor processor) {
        // Sends the token key and order id as given. processor must be non-null, and this SMS path
        // leaves signResponse untouched.
        NetService.getInstance().repeatActiveCode(mBizTokenKey, orderId,new ControlDataCallback<CPPayResponse, ControlInfo>() {

            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(CPPayResponse response, String message,ControlInfo datas) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(CPPayResponse response, String message,ControlInfo datas) {
                processor.onSMS(response, message);
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onFailure(jdpCode, msg[0], msg[1]);
                    } else {
                        processor.onFailure(jdpCode, message, "");
                    }
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            @Override
            public void onVerifyFailure(String message,ControlInfo datas) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], datas);
                    } else {
                        processor.onVerifyFailure(message, "", datas);
                    }
                } else {
                    processor.onVerifyFailure(message, "", datas);
                }
            }

            @Override
            public void onInternalVerifyFailure(String message) {
                onVerifyFailure(message, null);
            }
        });
    }

    /**
     * 请求白条快捷支付下发验证码
     */
    @Override
    public void btQuickPaySendSMS(CPActivity activity, QueryBtFastSendSmsParam queryBtFastSendSmsParam, final CounterResultProcessor processor) {
        // Null input returns silently, so the processor is never started or finished.
        if(processor == null || queryBtFastSendSmsParam == null)
            return;

        // Error text gets the same semicolon split as the other calls, and ControlInfo is
        // forwarded only on verify failure.
        NetService.getInstance().btQuickPaySendSMS(queryBtFastSendSmsParam, new ControlDataCallback<BTQuickSendSMSResponse, ControlInfo>() {

            @Override
            public boolean onStart() {
                return processor.onStart();
            }

            @Override
            public void onFinish() {
                processor.onFinish();
            }

            @Override
            public void onSuccess(BTQuickSendSMSResponse response, String message,ControlInfo controlInfo) {
                processor.onSuccess(response, message);
            }

            @Override
            public void onSMS(BTQuickSendSMSResponse response, String message,ControlInfo controlInfo) {
                processor.onSMS(response, message);
            }

            @Override
            public void onFailure(int jdpCode, String message,ControlInfo controlInfo) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onFailure(jdpCode, msg[0], msg[1]);
                    } else {
                        processor.onFailure(jdpCode, message, "");
                    }
                } else {
                    processor.onFailure(jdpCode, message, "");
                }
            }

            // The parameter named controlInfo shadows the outer field of that name assigned in
            // preparePay, so these bodies see only the callback's value.
            @Override
            public void onVerifyFailure(String message,ControlInfo controlInfo) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(";")) {
                        String[] msg = message.split(";", -1);
                        processor.onVerifyFailure(msg[0], msg[1], controlInfo);
                    } else {
                        processor.onVerifyFailure(message, "", controlInfo);
                    }
                } else {
                    processor.onVerifyFailure(message, "", controlInfo);
                }
            }

            @Override
            public void onInternalVerifyFailure(String message) {
                // Routes to onVerifyFailure above with null control info, so the same split
                // applies.
                onVerifyFailure(message,null);
            }
        });
    }

}
