/*
 * Drives the card-info binding step when the card must be verified by an SMS code. bindCard stores
 * the entered card in the shared PayData and builds a CPPayParamAuth from it plus the token pair
 * in PayData.jdpBindCardParam. It then asks the counter processor to send the code. A success or
 * SMS reply stores the response and its display text in PayData, then opens an SMS page driven by
 * PaySMSPresenterCodeAuth over the same PayData, so that step depends on bankCardInfo and
 * mPayResponse set here. Failures show an error dialog only while the view is still added.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamAuth;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterCodeAuth;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;

import java.io.Serializable;

/**
 * 说明：验证码鉴权绑卡流程presenter
 */
public class CardInfoPresenterCodeAuth extends CardInfoPresenter {

	public CardInfoPresenterCodeAuth(CardInfoContract.View view, PayData payData, CardInfoModel model) {
		super(view, payData, model);
		// Registering after super-construction lets the view's events reach this subclass's
		// overrides, such as bindCard and the bury hooks.
		mView.setPresenter(this);
	}

	@Override
	public void bindCard() {
		aucSendMessage();
	}

	private void aucSendMessage() {
		AutoBurier.onEvent("1841");

		// Kept on PayData, not in a local, because the SMS presenter reads bankCardInfo again to
		// resend or confirm the code.
		mPayData.bankCardInfo = mView.getBankCardInfo(mModel);

		CPPayParamAuth paramAuth = new CPPayParamAuth();
		paramAuth.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
		paramAuth.payChannelId = "JDP_ADD_NEWCARD";
		// jdpBindCardParam is dereferenced without a null check, so it must already be set on
		// PayData before bindCard runs.
		JDPBindCardParam jdpBindCardParam = mPayData.jdpBindCardParam;
		paramAuth.bizTokenKey = jdpBindCardParam.bizTokenKey;
		paramAuth.token = jdpBindCardParam.token;

		mPayData.counterProcessor.aucSendMsg(mActivity, paramAuth, new CounterResultProcessor() {
			@Override
			public boolean onStart() {
				boolean flag = false;
				// Returns true only when the view is still added and the network check passes; the
				// progress indicator is shown only in that case.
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
				// A null reply shows an error dialog and leaves the user on the card page instead
				// of moving to the SMS page.
				if (data == null) {
					mView.showErrorDialog("数据错误", null);
				} else {
					if(data!=null && data instanceof CPPayResponse) {
						mPayData.mPayResponse = (CPPayResponse) data;
						// When displayData is present, its resultMsg replaces the SMS text that
						// the next page shows.
						if (null != mPayData.mPayResponse.displayData){
							mPayData.smsMessage = mPayData.mPayResponse.displayData.resultMsg;//短信文案变化
						}
					}
					// Full-view mode is set both on the shared control util and on the new SMS
					// model, so the SMS page opens in that mode.
					mPayData.getControlViewUtil().setUseFullView(true);
					SMSModel smsModel = SMSModel.getSMSModel(mPayData, CPPayInfo.getPayInfoWithDefaultPayChannel(mPayData), mPayData.mPayResponse);
					smsModel.setUseFullView(true);
					PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
					// Pairs the fragment with the code-auth SMS presenter over the same PayData,
					// so resend and confirm reuse the card and tokens stored above.
					new PaySMSPresenterCodeAuth(paySMSFragment, mPayData, smsModel);
					((CounterActivity)mActivity).toSMS(paySMSFragment, false);
				}
			}

			@Override
			public void onSMS(Object data, Serializable message){
				// The plain message is applied first and is then overridden by
				// displayData.resultMsg if the reply carries one. For example, message "A" with
				// resultMsg "B" leaves smsMessage as "B".
				if(message!=null){
					mPayData.smsMessage = message.toString();
				}
				if(data!=null && data instanceof CPPayResponse) {
					mPayData.mPayResponse = (CPPayResponse) data;
					if (null != mPayData.mPayResponse.displayData){
						mPayData.smsMessage = mPayData.mPayResponse.displayData.resultMsg;
					}
				}
				mPayData.getControlViewUtil().setUseFullView(true);
				SMSModel smsModel = SMSModel.getSMSModel(mPayData, CPPayInfo.getPayInfoWithDefaultPayChannel(mPayData), mPayData.mPayResponse);
				smsModel.setUseFullView(true);
				PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
				new PaySMSPresenterCodeAuth(paySMSFragment, mPayData, smsModel);
				((CounterActivity)mActivity).toSMS(paySMSFragment, false);
			}

			@Override
			public void onVerifyFailure(String message, String errorCode, Object data) {
				// The dialog is skipped if the view has been removed; non-null data is passed on
				// as the dialog's ControlInfo.
				if(mView.isViewAdded()){
					if (data != null) {
						mView.showErrorDialog(message, (ControlInfo) data);
					} else {
						mView.showErrorDialog(message, null);
					}
				}
			}

			@Override
			public void onFailure(int what, String message, String errorCode) {
				// Routing through onVerifyFailure gives plain failures the same view check and a
				// dialog without ControlInfo.
				onVerifyFailure(message, errorCode, null);
			}
		});
	}

	/**
	 * The fixed codes below tag page, field and action events. CVV and phone inputs receive a bury
	 * name instead of firing an event here.
	 */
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
