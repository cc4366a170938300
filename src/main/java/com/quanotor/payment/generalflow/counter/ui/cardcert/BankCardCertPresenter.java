/*
 * Fills the certification page from its BankCardCertParam and ends the flow when the user
 * confirms. start reads the card and holder without null checks, so the param must pass
 * BankCardCertParam.isValid first. The constructor registers this presenter with the fragment so
 * the fragment's taps reach onConfirm.
 */
package com.quanotor.payment.generalflow.counter.ui.cardcert;

import com.quanotor.payment.generalflow.counter.entity.CPPayResultInfo;
import com.quanotor.payment.generalflow.counter.entity.ReturnExtraData;
import com.quanotor.payment.generalflow.counter.ui.FlowPagePresenter;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;
import com.quanotor.payment.generalflow.counter.ui.pay.PayUIData;

/**
 * The card certification page: the user confirms the card and its holder, and the flow ends with
 * success and the card's channel as extra data.
 */
public class BankCardCertPresenter extends FlowPagePresenter<BankCardCertFragment> {

	private final BankCardCertParam param;

	public BankCardCertPresenter(BankCardCertFragment fragment, PayUIData payUIData, BankCardCertParam param) {
		super(fragment, payUIData);
		this.param = param;
		fragment.setPresenter(this);
	}

	@Override
	protected void start() {
		fragment.showCard(param.info, param.bankCardInfo.bankName, param.bankCardInfo.bankCardNum,
				param.certInfo.fullName, param.certInfo.certNum, param.title);
	}

	void onConfirm(GeneralFlowActivity activity) {
		// Set before finishWithResult so the host gets success; the card's channel id travels in
		// the result's extra data.
		payUIData.payStatus = "JDP_PAY_SUCCESS";
		CPPayResultInfo resultInfo = new CPPayResultInfo();
		resultInfo.extraData = new ReturnExtraData();
		resultInfo.extraData.channelID = param.payChannelInfo.getPayChannel().id;
		activity.finishWithResult(resultInfo, null);
	}
}
