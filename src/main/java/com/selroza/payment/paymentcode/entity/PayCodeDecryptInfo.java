/*
 * Holds the fields decrypted from a payment code refresh response. PaymentcodeInfo.decode copies
 * them over its own same-named fields.
 */
package com.selroza.payment.paymentcode.entity;

import java.io.Serializable;

/**
 * 支付码刷新时的解密信息模型
 */
public class PayCodeDecryptInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 生成取模数据的种子主key
	 */
	public String seed = null;

	/**
	 * otpId
	 */
	public String otpId = null;

	/**
	 * 种子类型
	 */
	public String seedType;

	/**
	 * 支付码刷新的模式
	 */
	public String pattern;

	/**
	 * 是否使用后台生成的支付码
	 */
	public boolean useServer;

	/**
	 * 付款码
	 */
	public String payCode ;

	/**
	 * The useLocal entry prints the useServer value, and payCode is not printed.
	 */
	@Override
	public String toString() {
		return "PayCodeDecryptInfo{" +
				"seed='" + seed + '\'' +
				", otpId='" + otpId + '\'' +
				", seedType='" + seedType + '\'' +
				", pattern='" + pattern + '\'' +
				", useLocal=" + useServer +
				'}';
	}
}
