/*
 * Groups a payment result's info, its display data and the next-step marker.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 *  支付结果信息
 */
public class PayResultData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public PayResultInfo payResultInfo;
	public PayDisplayData displayData;
	public String nextStep;
}
