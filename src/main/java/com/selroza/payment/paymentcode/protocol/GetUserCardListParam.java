package com.selroza.payment.paymentcode.protocol;

/**
 * 取用户可用的支付渠道（银行卡）列表
 */
public class GetUserCardListParam extends CommonAccountRequestParam {
}
