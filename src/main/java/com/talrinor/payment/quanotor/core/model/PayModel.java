/*
 * Builds a network model whose client is an OnlinePayClient made from the same context, kept both
 * in mOnlinePayClient and in the inherited mNetClient.
 */
package com.talrinor.payment.quanotor.core.model;

import android.content.Context;

import com.branorio.network.NetModel;
import com.talrinor.payment.quanotor.core.dal.OnlinePayClient;

public class PayModel extends NetModel{
	protected OnlinePayClient mOnlinePayClient = null;
	public PayModel(Context __context) {
		super(__context);
		mOnlinePayClient = new OnlinePayClient(__context);
		mNetClient = mOnlinePayClient;
	}
}
