/*
 * Builds the request body for the repeatActiveCode endpoint, and its onEncrypt step encrypts the
 * phone number while repeatParam is sent as is.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

import java.io.Serializable;

public class JDPSendCodeParamModel extends PayRequestParam implements Serializable{
	public String phone;
    public String repeatParam;

	@Override
	protected void onEncrypt() {
		this.phone = EncryptTool.encryptStr(this.phone);
	}
}
