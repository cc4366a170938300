package com.selroza.payment.paymentcode.protocol;

/**
 * 关闭付款码
 */
public class SetPaymentcodeSwitchParam extends CommonAccountRequestParam {
}
