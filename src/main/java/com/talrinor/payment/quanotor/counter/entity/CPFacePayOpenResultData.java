package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 开通刷脸支付结果 (facePay/facepayOpen action). verifyType "VERIFY_PASS" means opened,
 * "VERIFY_INTERCEPT" means stopped; otherwise needVerify tells whether the user's identity must be
 * verified first, with the face SDK and token given here, and the SMS page's tip and resend
 * parameter.
 */
public class CPFacePayOpenResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 提示信息
     */
    private String messageInfo;
    /**
     * 校验结果类型
     */
    private String verifyType;
    /**
     * 是否需要校验身份
     */
    private boolean needVerify;
    /**
     * 业务token
     */
    private String bizTokenKey;
    /**
     * 人脸sdk及其版本
     */
    private String faceSDK;
    private String faceSDKVersion;
    /**
     * 短信页提示信息
     */
    private String commonTip;
    /**
     * 重发短信的参数, sent back as the bizData of the resend request
     */
    private String backSmsParam;

    public String getMessageInfo() {
        return messageInfo;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public String getBizTokenKey() {
        return bizTokenKey;
    }

    public String getFaceSDK() {
        return faceSDK;
    }

    public String getFaceSDKVersion() {
        return faceSDKVersion;
    }

    public String getCommonTip() {
        return commonTip;
    }

    public String getBackSmsParam() {
        return backSmsParam;
    }
}
