/*
 * Account request that queries a payment result by payment code and seed.
 */
package com.selroza.payment.paymentcode.protocol;

public class QueryPayResultParam extends CommonAccountRequestParam {
    public String paymentCode;
    public String seed;
}
