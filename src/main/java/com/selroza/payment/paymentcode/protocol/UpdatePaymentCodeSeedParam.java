/*
 * Request naming a pay channel by id, type and sign for a seed refresh.
 */
package com.selroza.payment.paymentcode.protocol;

/**
 * 按支付渠道更新付款码seed
 */
public class UpdatePaymentCodeSeedParam extends CommonAccountRequestParam {
    public String channelId;
    public String channelType;
    public String channelSign;
}
