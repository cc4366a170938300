package com.selroza.payment.paymentcode.protocol;

import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.talrinor.payment.quanotor.core.protocol.CPUrl;

/**
 * 协议URL定义<br>
 */
public class PayMentCodeCPUrl extends CPUrl {

	/**
	 * Plain concatenation with no separator added, so "close" becomes baseUrl + "close".
	 */
	public static String paymentCode(String url) {
		return PaymentCodeConstants.baseUrl + url;
	}
}
