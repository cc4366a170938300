package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 刷脸开通时重发短信验证码 (basic/sms/sendSms): bizData is the backSmsParam the open answer gave.
 */
public class CPSendSMSRequestParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
