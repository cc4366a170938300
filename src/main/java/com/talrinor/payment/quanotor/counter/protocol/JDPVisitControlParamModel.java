/*
 * Builds the request body for the visitControl endpoint by copying the order, merchant, sign,
 * session and source fields of a JDPOpenPayParam.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;

import java.io.Serializable;

public class JDPVisitControlParamModel extends PayRequestParam implements Serializable {

	public String extraInfo;
	public String orderId;
	public String merchant;
	public String sign;
	public String sessionKey;
	public String source;

	/**
	 * param must not be null, and its mode field is not copied.
	 */
	public JDPVisitControlParamModel(JDPOpenPayParam param) {
		this.extraInfo = param.extraInfo;
		this.orderId = param.orderId;
		this.merchant = param.merchant;
		this.sign = param.sign;
		this.sessionKey = param.sessionKey;
		this.source = param.source;
	}
	
	/**
	 * No field is transformed here, so values go out exactly as copied from the open-pay
	 * parameters.
	 */
	@Override
	protected void onEncrypt() {

	}

}
