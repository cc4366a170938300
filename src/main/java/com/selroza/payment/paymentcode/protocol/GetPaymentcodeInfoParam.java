package com.selroza.payment.paymentcode.protocol;

/**
 * 付款码入口信息
 */
public class GetPaymentcodeInfoParam extends CommonAccountRequestParam {
    /**
     * 加密的随机数，服务端用它加密返回的seed信息
     */
    public String data;
}
