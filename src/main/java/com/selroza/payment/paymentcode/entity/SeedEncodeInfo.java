/*
 * Serializable response type with no fields beyond its version id.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 加密的付款码seed
 */
public class SeedEncodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
