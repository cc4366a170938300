package com.selroza.payment.paymentcode.protocol;

/**
 * 开通付款码时重发短信验证码
 */
public class RepeatSmsCodeParam extends CommonAccountRequestParam {
    /**
     * 开通结果标识
     */
    public String openResult;
}
