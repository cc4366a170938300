package com.quanotor.payment.generalflow.counter.ui.cardcert;

import com.quanotor.payment.generalflow.counter.entity.BankCardInfo;
import com.quanotor.payment.generalflow.counter.entity.CertInfo;
import com.quanotor.payment.generalflow.counter.entity.PayChannelInfo;

/**
 * What the card certification page shows: the card, its holder, an explanation and the button
 * text, for the channel the card belongs to.
 */
public class BankCardCertParam {

	public final BankCardInfo bankCardInfo;
	public final CertInfo certInfo;
	/** explanation above the data */
	public final String info;
	/** text of the confirm button */
	public final String title;
	public final PayChannelInfo payChannelInfo;

	public BankCardCertParam(BankCardInfo bankCardInfo, CertInfo certInfo, String info, String title,
							 PayChannelInfo payChannelInfo) {
		this.bankCardInfo = bankCardInfo;
		this.certInfo = certInfo;
		this.info = info;
		this.title = title;
		this.payChannelInfo = payChannelInfo;
	}

	/**
	 * true when the card, its holder and the channel are there.
	 */
	public static boolean isValid(BankCardCertParam param) {
		return param != null && param.bankCardInfo != null && param.certInfo != null
				&& param.payChannelInfo != null;
	}
}
