/*
 * Serializable record that LocalAccountDal stores as JSON for each account, pairing the account
 * with its cached payment-code info.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 账户的本地登录记录
 */
public class LoginHistoryData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 账户（京东号）
	 */
	public String account;

	/**
	 * 账户来源
	 */
	public String source;

	/**
	 * 缓存的付款码信息，未开通或已清除时为null
	 */
	public PaymentcodeInfo mPaymentcodeInfo;
}
