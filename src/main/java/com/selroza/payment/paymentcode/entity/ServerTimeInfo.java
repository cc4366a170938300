/*
 * Serializable server-time response with no fields beyond its version id.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 服务器时间
 */
public class ServerTimeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
