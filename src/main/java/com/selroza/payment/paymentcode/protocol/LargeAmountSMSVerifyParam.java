package com.selroza.payment.paymentcode.protocol;

/**
 * 大额支付短信验证
 */
public class LargeAmountSMSVerifyParam extends CommonAccountRequestParam {
    /**
     * 短信验证码
     */
    public String code;
    /**
     * 支付订单号
     */
    public String cpTradeNum;
}
