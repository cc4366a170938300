package com.quanotor.payment.generalflow.counter.ui.paychannel;

import com.quanotor.payment.generalflow.counter.entity.PayChannelInfo;
import com.quanotor.payment.generalflow.counter.ui.FlowPagePresenter;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;
import com.quanotor.payment.generalflow.counter.ui.pay.PayUIData;

/**
 * The channel page: shows the current channel; "下一步" queries its bank card, "添加银行卡" opens
 * the add card page.
 */
public class PayChannelPresenter extends FlowPagePresenter<PayChannelFragment> {

	private final PayChannelChecker checker;

	public PayChannelPresenter(PayChannelFragment fragment, PayUIData payUIData, PayChannelChecker checker) {
		super(fragment, payUIData);
		this.checker = checker;
		fragment.setPresenter(this);
	}

	@Override
	protected void start() {
		PayChannelInfo channel = payUIData.getPayData().curPayChannel;
		fragment.showChannel(channel == null ? null : channel.getPayChannel().desc);
	}

	/** the current channel is checked again before its card is queried */
	void onNext(GeneralFlowActivity activity) {
		PayChannelInfo channel = payUIData.getPayData().curPayChannel;
		if (checker.check(payUIData, channel)) {
			activity.queryBankCard(channel, false);
		}
	}

	void onAddCard(GeneralFlowActivity activity) {
		activity.addBankCard(false);
	}
}
