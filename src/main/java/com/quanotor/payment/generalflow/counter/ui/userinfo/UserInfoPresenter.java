package com.quanotor.payment.generalflow.counter.ui.userinfo;

import com.quanotor.payment.generalflow.counter.entity.PayChannelInfo;
import com.quanotor.payment.generalflow.counter.ui.FlowPagePresenter;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;
import com.quanotor.payment.generalflow.counter.ui.pay.PayUIData;

/**
 * The user info page: the user confirms the real-name data the server holds (real-name success;
 * an order payment then goes on to its pay channel) or refuses it (real-name failure).
 */
public class UserInfoPresenter extends FlowPagePresenter<UserInfoFragment> {

	private final UserInfoParam param;

	public UserInfoPresenter(PayUIData payUIData, UserInfoParam param, UserInfoFragment fragment) {
		super(fragment, payUIData);
		this.param = param;
		fragment.setPresenter(this);
	}

	@Override
	protected void start() {
		fragment.showUserInfo(param.title, param.userInfo.fullName, param.userInfo.certNum);
	}

	/** a certification ends here; an order payment goes on to the pay channel the server gave */
	void onConfirm(GeneralFlowActivity activity) {
		payUIData.realNameStatus = "REAL_NAME_SUCCESS";
		payUIData.authName = param.userInfo.fullName;
		if (payUIData.getPayConfig().isPayFlow()) {
			PayChannelInfo channel = new PayChannelInfo();
			channel.payChannel = param.userInfo.payChannel;
			activity.showPayChannel(channel, false);
		} else {
			activity.onRealNameSuccess(null);
		}
	}

	void onRefuse(GeneralFlowActivity activity) {
		payUIData.realNameStatus = "REAL_NAME_FAIL";
		activity.onRealNameFail(null);
	}
}
