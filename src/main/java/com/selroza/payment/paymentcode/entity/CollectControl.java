/*
 * Serializable pair that decides whether code reporting runs and which type label goes with it.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 付款码数据采集（上报）控制
 */
public class CollectControl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否上报
	 */
	public boolean isOpen;

	/**
	 * 上报类型
	 */
	public String collectType;
}
