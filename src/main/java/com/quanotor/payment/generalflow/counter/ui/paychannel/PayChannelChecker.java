package com.quanotor.payment.generalflow.counter.ui.paychannel;

import android.text.TextUtils;

import com.quanotor.payment.generalflow.counter.entity.PayChannelInfo;
import com.quanotor.payment.generalflow.counter.ui.pay.PayUIData;

/**
 * Decides whether a channel can be used and makes it the flow's current channel.
 */
public class PayChannelChecker {

	/**
	 * true when the channel has an id; it then becomes payUIData's current channel
	 * (getPayData().curPayChannel). false for missing data, nothing changes then.
	 */
	public boolean check(PayUIData payUIData, PayChannelInfo payChannelInfo) {
		if (payUIData == null || payUIData.getPayData() == null || payChannelInfo == null
				|| payChannelInfo.getPayChannel() == null
				|| TextUtils.isEmpty(payChannelInfo.getPayChannel().id)) {
			return false;
		}
		payUIData.getPayData().curPayChannel = payChannelInfo;
		return true;
	}
}
