/*
 * Serializable response to resending the SMS code, carrying the replacement openResult value.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 重发短信验证码结果
 */
public class RepeatSmsCodeResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 新的开通结果标识，后续开通请求要带上
	 */
	public String openResult;
}
