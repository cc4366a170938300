/*
 * Serializable wrapper around the list of AKS code entries that a report request carries.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 待上报的AKS付款码数据
 */
public class AKSPayCodeDatas implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<AKSPayCodeData> payCodeList;
}
