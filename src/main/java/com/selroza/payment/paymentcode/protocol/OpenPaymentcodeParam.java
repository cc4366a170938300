package com.selroza.payment.paymentcode.protocol;

/**
 * 开通付款码
 */
public class OpenPaymentcodeParam extends CommonAccountRequestParam {
    /**
     * 支付密码（已加密）
     */
    public String password;
    /**
     * 短信激活码
     */
    public String activeCode;
    /**
     * 开通结果标识
     */
    public String openResult;
}
