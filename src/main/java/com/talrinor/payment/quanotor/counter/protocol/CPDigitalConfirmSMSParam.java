package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 数字证书安装，确认短信验证码 (account/certificate/confirmSms), with the public key the
 * certificate is issued for.
 */
public class CPDigitalConfirmSMSParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** the public key of the device's new key pair, X.509 (SubjectPublicKeyInfo) in Base64 */
    public String publicKey;
}
