/*
 * Adds no fields; the confirm step, CPDigitalConfirmSMSParam, adds the public key.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 数字证书安装，发送短信验证码 (account/certificate/sendSms).
 */
public class CPDigitalSendSMSParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
