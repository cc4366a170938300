/*
 * Serializable close response; ClosePaymentCodeCallback shows desc as a toast when it is
 * non-empty.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 关闭付款码结果
 */
public class PayCodeCloseResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 关闭结果的提示文字
	 */
	public String desc;
}
