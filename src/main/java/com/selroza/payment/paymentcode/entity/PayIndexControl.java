/*
 * Serializable model with no fields beyond its version id.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 付款码页面的UI控制模型
 */
public class PayIndexControl implements Serializable {

	private static final long serialVersionUID = 1L;
}
