/*
 * Account request naming the payment channel to use, registered with the modifyPayWay action.
 */
package com.selroza.payment.paymentcode.protocol;

/**
 * 指定支付渠道
 */
public class SetBizPayMethodParam extends CommonAccountRequestParam {
    public String channelId;
    public String channelType;
    public String channelSign;
    public String data;
}
