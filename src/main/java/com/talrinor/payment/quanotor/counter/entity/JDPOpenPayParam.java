package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * What the host passes to JDPay.openPay (外单) and what CounterActivityAdapter builds from the
 * JDPAY_OPEN_PAY_VISITCONTROL intent. It travels inside CPPayProcessor, so it is Serializable.
 */
public class JDPOpenPayParam implements Serializable{
	public String orderId;
	public String merchant;
	public String extraInfo;
	public String sign;
	/** 登录态 */
	public String sessionKey;
	/** 调用来源 */
	public String source;
	/** 账户模式 */
	public String mode;

	public String getMode() {
		return mode;
	}
}
