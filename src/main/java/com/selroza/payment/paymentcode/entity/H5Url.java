/*
 * Serializable holder with no fields of its own beyond the version id.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 付款码相关H5页面的地址
 */
public class H5Url implements Serializable {

	private static final long serialVersionUID = 1L;
}
