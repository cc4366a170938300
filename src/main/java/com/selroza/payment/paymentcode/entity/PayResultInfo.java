/*
 * Serializable payment result; isPaySuccess is true only when payStatus equals JDP_PAY_SUCCESS
 * exactly, so null or any other value counts as not successful.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 付款结果
 */
public class PayResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 支付状态，JDP_PAY_SUCCESS 为成功
	 */
	public String payStatus;

	public boolean isPaySuccess() {
		return "JDP_PAY_SUCCESS".equals(payStatus);
	}
}
