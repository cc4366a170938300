package com.quanotor.payment.generalflow.counter.ui.addcard;

import com.quanotor.payment.generalflow.counter.entity.PayChannel;
import com.quanotor.payment.generalflow.counter.entity.PayChannelExtraInfo;
import com.quanotor.payment.generalflow.counter.entity.PayChannelInfo;
import com.quanotor.payment.generalflow.counter.ui.FlowPagePresenter;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;
import com.quanotor.payment.generalflow.counter.ui.pay.PayUIData;
import com.quanotor.payment.generalflow.widget.CPToast;

/**
 * The add card page: the card number the user types is queried like a channel's card (channel id
 * AddBankCardParam.NEW_CARD_CHANNEL_ID, the number in the extra info).
 */
public class AddBankCardPresenter extends FlowPagePresenter<AddBankCardFragment> {

	private final AddBankCardParam param;

	public AddBankCardPresenter(AddBankCardFragment fragment, PayUIData payUIData, AddBankCardParam param) {
		super(fragment, payUIData);
		this.param = param;
		fragment.setPresenter(this);
	}

	@Override
	protected void start() {
		fragment.showTitle(param.title);
	}

	/**
	 * A number of 12 to 19 digits (spaces ignored) is queried; anything else is toasted.
	 */
	void onNext(GeneralFlowActivity activity, String cardNo) {
		String number = cardNo == null ? "" : cardNo.replace(" ", "");
		if (!number.matches("\\d{12,19}")) {
			CPToast.makeText("请输入正确的银行卡号").show();
			return;
		}
		PayChannelInfo info = new PayChannelInfo();
		info.payChannel = new PayChannel();
		info.payChannel.id = AddBankCardParam.NEW_CARD_CHANNEL_ID;
		info.extraInfo = new PayChannelExtraInfo();
		info.extraInfo.cardNo = number;
		payUIData.getPayData().curPayChannel = info;
		activity.queryBankCard(info, false);
	}
}
