package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 校验并开通刷脸支付 (facePay/verifyAndOpen). The password or SMS code the user entered travels
 * only inside the AES-encrypted bizData.
 */
public class CPFacePayVerifyRequestParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 业务 token key */
    public String bizTokenKey;
    /** 人脸 SDK，取自开通应答 */
    public String faceSDK;
    public String faceSDKVersion;

    public void setBizTokenKey(String bizTokenKey) {
        this.bizTokenKey = bizTokenKey;
    }

    public void setFaceSDK(String faceSDK) {
        this.faceSDK = faceSDK;
    }

    public void setFaceSDKVersion(String faceSDKVersion) {
        this.faceSDKVersion = faceSDKVersion;
    }
}
