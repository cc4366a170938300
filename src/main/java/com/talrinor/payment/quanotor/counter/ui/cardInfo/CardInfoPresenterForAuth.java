/*
 * Runs the same send-code request as the code-auth variant, but stays on the card page. bindCard
 * stores the entered card on PayData and builds a CPPayParamAuth with the JDP_ADD_NEWCARD channel
 * and the token pair from jdpBindCardParam. It then has the counter processor send the code.
 * Replies only update PayData's response and SMS text, and failures open an error dialog.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamAuth;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;

import java.io.Serializable;

/**
 * 说明：鉴权绑卡流程presenter
 */
public class CardInfoPresenterForAuth extends CardInfoPresenter {

	public CardInfoPresenterForAuth(CardInfoContract.View view, PayData payData, CardInfoModel model) {
		super(view, payData, model);
		mView.setPresenter(this);

	}

	@Override
	public void bindCard() {
		aucSendMessage();
	}

	private void aucSendMessage() {
		AutoBurier.onEvent("1841");
		// Stored on PayData so later steps that read bankCardInfo see the card entered here.
		mPayData.bankCardInfo = mView.getBankCardInfo(mModel);

		CPPayParamAuth paramAuth = new CPPayParamAuth();
		paramAuth.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
		paramAuth.payChannelId = "JDP_ADD_NEWCARD";
		JDPBindCardParam jdpBindCardParam = mPayData.jdpBindCardParam;
		paramAuth.bizTokenKey = jdpBindCardParam.bizTokenKey;
		paramAuth.token = jdpBindCardParam.token;

		mPayData.counterProcessor.aucSendMsg(mActivity, paramAuth, new CounterResultProcessor() {
			@Override
			public boolean onStart() {
				boolean flag = false;
				// Returns true only when the view is added and the network check passes; only then
				// is the progress indicator shown.
				if (mView.isViewAdded() && mActivity.checkNetWork()) {  // 先检查视图有没有被销毁
					mView.showUINetProgress(null);
					flag = true;
				}
				return flag;
			}

			@Override
			public void onFinish() {
				mView.dismissUINetProgress();
			}

			@Override
			public void onSuccess(Object data, Serializable message) {
				// A null reply is reported with a toast, not a dialog, and PayData is left
				// unchanged.
				if (data == null) {
					CPToast.makeText("数据错误").show();
				} else {
					// Non-null data is taken as a CPPayResponse; its displayData resultMsg, when
					// present, replaces the SMS text.
					mPayData.mPayResponse = (CPPayResponse) data;
					if (null != mPayData.mPayResponse.displayData)
						mPayData.smsMessage = mPayData.mPayResponse.displayData.resultMsg;
				}
			}

			@Override
			public void onSMS(Object data, Serializable message){
                // The message sets the SMS text, and a CPPayResponse replaces the stored response.
                // Unlike onSuccess, displayData is not read here, so the message text stands.
                if(message!=null){
                    mPayData.smsMessage = message.toString();
                }
                if(data!=null && data instanceof CPPayResponse) {
                    mPayData.mPayResponse = (CPPayResponse) data;
                }
			}

			@Override
			public void onVerifyFailure(String message, String errorCode, Object data) {
				// No view-attachment check is made here before showing the dialog; non-null data
				// is passed on as ControlInfo.
				if (data != null) {
					mView.showErrorDialog(message, (ControlInfo) data);
				} else {
					mView.showErrorDialog(message, null);
				}
			}

			@Override
			public void onFailure(int what, String message, String errorCode) {
				// Plain failures show only the message, with no ControlInfo.
				mView.showErrorDialog(message, null);
			}

		});
	}

	@Override
	public void buryPage() {
		AutoBurier.onEvent("1840");
	}

	@Override
	public void buryValidDate() {
		AutoBurier.onEvent("1842");
	}

	@Override
	public void buryCVV(CPCVVInput cvvInput) {
		cvvInput.setBuryName("1843");
	}

	@Override
	public void buryCertNum() {
		AutoBurier.onEvent("1844");
	}

	@Override
	public void buryMobile(CPPhoneInput phoneInput) {
		phoneInput.setBuryName("1845");
	}
}
