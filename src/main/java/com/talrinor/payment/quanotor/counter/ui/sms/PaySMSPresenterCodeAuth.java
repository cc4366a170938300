/*
 * Handles the SMS page of the code-auth bind flow on top of the base PaySMSPresenter state. Resend
 * repeats the send-code request with the card and tokens on PayData. Confirm sends a
 * CPPayConfirmAuthParam carrying the typed code to aucConfirm. A non-empty signResult from a
 * resend reply is kept in signResultFromServer and wins over the one in the stored response. On
 * confirm success the stored card is cleared, the status becomes JDP_PAY_SUCCESS and
 * CounterActivity finishes; canBack is false while confirm is running.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmAuthParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamAuth;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;

/**
 * 功能：短信页的presenter，主要用于短信页的事件处理和逻辑处理
 */
public class PaySMSPresenterCodeAuth extends PaySMSPresenter {

	public PaySMSPresenterCodeAuth(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model) {
		super(view, payData, model);
	}

	@Override
	public void start() {
		// The base start runs first, so the amount view, sure image and button text set next
		// override whatever it configured.
		super.start();
		// 隐藏支付金额
		mView.hidePayAmountView();
		mView.hideSureImage();
		// 设置确认按钮文案
		mView.setSureButtonText(mView.getStringResources(R.string.confirm));
	}

	@Override
	public void onReSendSmsListenerClick() {
		// The old code is cleared before requesting a new one, so a stale entry cannot be
		// confirmed.
		mView.clearSMSInput();
		aucSendMessage();
	}

	@Override
	public void onSureButtonListenerClick() {
		// 非全屏且有键盘时收起键盘
		if(!mSmsModel.isUseFullView()  && mView.hasKeyBoard()){
			mView.hideCustomKeyboard();
		}
		// With no processor set, pressing confirm does nothing.
		if(mPayData.counterProcessor != null) {
			bindCardForAuth();
		}
	}

	private void aucSendMessage(){
		// If any required PayData part is missing, a toast is shown and neither the tracking event
		// nor the request is sent.
		if(mPayData.mPayResponse == null || mPayData.jdpBindCardParam == null || mPayData.bankCardInfo == null) {
			CPToast.makeText("数据错误").show();
			return;
		}
		AutoBurier.onEvent("0421");

		CPPayParamAuth paramAuth = new CPPayParamAuth();
		paramAuth.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
        paramAuth.payChannelId = "JDP_ADD_NEWCARD";
		JDPBindCardParam jdpBindCardParam = mPayData.jdpBindCardParam;
		paramAuth.bizTokenKey = jdpBindCardParam.bizTokenKey;
        paramAuth.token = jdpBindCardParam.token;
		mPayData.counterProcessor.aucSendMsg(mView.getActivityContext(), paramAuth, new CounterResultProcessor() {
			@Override
			public boolean onStart() {
				boolean flag = false;
				// The resend countdown starts only when an activity context exists and the network
				// check passes.
				if (mView.getActivityContext() != null && mView.getActivityContext().checkNetWork()) {
					mView.startCountDown();
					flag = true;
				}
				return flag;
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(Object data, Serializable message) {
				if (data == null) {
					mView.showErrorDialog("数据错误", null);
				} else {
					// Only a non-empty signResult overwrites signResultFromServer, while
					// mPayResponse is always replaced. A reply with an empty signResult therefore
					// keeps the earlier saved value.
					if(!TextUtils.isEmpty(((CPPayResponse)data).signResult))
						signResultFromServer = ((CPPayResponse) data).signResult;
					mPayData.mPayResponse = (CPPayResponse) data;
				}
			}

			@Override
			public void onSMS(Object data, Serializable message){
			}

			@Override
			public void onVerifyFailure(String message, String errorCode, Object data) {
				if(mView.isViewAdded()) {
					// Resets the code input before showing the failure dialog.
					mView.initSMSInput();
					if (data != null) {
						mView.showErrorDialog(message, (ControlInfo) data);
					} else {
						mView.showErrorDialog(message, null);
					}
				}
			}

			@Override
			public void onFailure(int what, String message, String errorCode) {
				onVerifyFailure(message, errorCode, null);
			}
		});
	}

	private void bindCardForAuth() {
		// Same guard as resend, but reported with a dialog rather than a toast.
		if(mPayData.jdpBindCardParam == null || mPayData.bankCardInfo == null || mPayData.mPayResponse == null) {
			mView.showErrorDialog("数据错误", null);
			return;
		}
		AutoBurier.onEvent("0411");

		JDPBindCardParam jdpBindCardParam = mPayData.jdpBindCardParam;
		CPPayConfirmAuthParam paramAuth = new CPPayConfirmAuthParam();
		paramAuth.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
        paramAuth.bizTokenKey = jdpBindCardParam.bizTokenKey;
        paramAuth.payChannelId = "JDP_ADD_NEWCARD";
        paramAuth.token = jdpBindCardParam.token;
        paramAuth.activeCode = mView.getCheckCode();
        // Prefers the value saved from a resend. If no resend returned one, the field stays null
        // and the signResult from the response stored by the card page is used.
        paramAuth.signResult = signResultFromServer == null ? mPayData.mPayResponse.signResult : signResultFromServer;
        mPayData.counterProcessor.aucConfirm(mView.getActivityContext(),paramAuth, new CounterResultProcessor() {
			@Override
			public boolean onStart() {
				// Always returns true; the button is disabled and back navigation is blocked until
				// the request ends.
				mView.setSureButtonDisabled();
				mPayData.canBack = false;
				return true;
			}

			@Override
			public void onFinish() {
				// Re-enables the button after every outcome.
				mView.setSureButtonEnabled();
			}

			@Override
			public void onSuccess(Object data, Serializable message) {
				if(mView.isViewAdded()) {
					// Clears the stored card before the flow finishes with a success status.
					mPayData.clearComBankCard();
					mPayData.mPayStatus = "JDP_PAY_SUCCESS";

					if (mView.getActivityContext() != null) {
						((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
						// canBack is restored only after payStatusFinish has been called.
						mPayData.canBack = true;
					}
				}
			}

			@Override
			public void onSMS(Object data, Serializable message) {
			}

			@Override
			public void onFailure(int what, String message, String errorCode) {
				onVerifyFailure(message, errorCode, null);
			}

			@Override
			public void onVerifyFailure(String message, String errorCode, Object data) {
				if(mView.isViewAdded()) {
					if (data != null) {
						mView.showErrorDialog(message, (ControlInfo) data);
					} else {
						mView.showErrorDialog(message, null);
					}
					// After a failure shown to an added view, back navigation is allowed again so
					// the user can leave the page.
					mPayData.canBack = true;
				}
			}
        });
	}
}
