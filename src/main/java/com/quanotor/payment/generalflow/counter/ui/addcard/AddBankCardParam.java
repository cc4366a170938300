package com.quanotor.payment.generalflow.counter.ui.addcard;

import com.quanotor.payment.generalflow.counter.ui.pay.PayUIData;

/**
 * What the add card page needs: the flow's data and the page title.
 */
public class AddBankCardParam {

	/** channel id of a card that is being added (the server finds the card by its number) */
	public static final String NEW_CARD_CHANNEL_ID = "NEW_CARD";

	public final PayUIData payUIData;
	public final String title;

	public AddBankCardParam(PayUIData payUIData, String title) {
		this.payUIData = payUIData;
		this.title = title;
	}

	/**
	 * true when the flow has its processor (the card query needs the order).
	 */
	public static boolean isValid(AddBankCardParam param) {
		return param != null && param.payUIData != null && param.payUIData.processor != null;
	}
}
