package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 数字证书安装，确认短信验证码 (account/certificate/confirmSms).
 */
public class CPDigitalConfirmSMSParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
