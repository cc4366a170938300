package com.talrinor.payment.quanotor.util;

/* *****************************************************************************
 * 标题：LocalErrorCode
 * 
 * 描述：本地错误码
 * *****************************************************************************/
public interface LocalErrorCode {
	// 支付失败
	String PAY_FAIL = "9527";

	// 预支付失败
	String PREPAREPAY_FAIL = "9528";
	
	// 风控失败
	String VISITCONTROL_FAIL = "9529";

}
