package com.selroza.payment.paymentcode.protocol;

/**
 * 付款码签约
 */
public class SignAgreementParam extends CommonAccountRequestParam {
}
