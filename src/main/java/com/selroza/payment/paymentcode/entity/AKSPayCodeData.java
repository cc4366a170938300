/*
 * Serializable carrier for one code string; a list of these forms the AKS report payload.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * AKS回传的一条付款码数据
 */
public class AKSPayCodeData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 付款码
	 */
	public String payCode;

}
