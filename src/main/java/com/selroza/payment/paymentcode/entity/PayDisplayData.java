/*
 * Serializable display block whose text PayResultCallback prefers for the payment-result toast.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 付款结果的展示信息
 */
public class PayDisplayData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 展示给用户的结果文字
	 */
	public String payResultDesc;
}
