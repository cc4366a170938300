package com.selroza.payment.paymentcode.protocol;

/**
 * 取服务器时间
 */
public class GetServerTimeInfoParam extends CommonAccountRequestParam {
}
