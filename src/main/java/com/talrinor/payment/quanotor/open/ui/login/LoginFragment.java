/*
 * Runs the phone and SMS-code login step of the payment counter. onCreate reads the PayData shared
 * through mUIData and takes the phone number, edit flag and help link from its visit-control
 * result; onCreateView hands these to a LoginView and wires its buttons and keyboard. Sending a
 * code goes through sentSMS and CounterModel.repeatActiveCode. The confirm button or the
 * keyboard's Done calls login, which sends the merchant, order and extra info with the phone and
 * code; on a JSON reply it starts a 120-second countdown that keeps showing the progress view.
 * Back cancels the payment and closes the activity, and onDestroy stops the timer.
 */
package com.talrinor.payment.quanotor.open.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.ToolObject;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.protocol.JDPLoginParamModel;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.DoThingListener;
import com.talrinor.payment.quanotor.widget.keyboard.OnKeyBordFinishLisener;
import com.talrinor.payment.quanotor.widget.keyboard.PayKeyValue;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends CPFragment {

	/**
	 * Host activity cast to CounterActivity in onCreate; the cast throws ClassCastException if the
	 * host is another type.
	 */
	CounterActivity mCounterActivity = null;

	LoginView mLoginView;
	PayData mPayData;
	
	//手机号
	private String mPinPhone = null;
	//下面帮助中心的链接
	private String mHelpUrl = null;
	
	//是否可以编辑手机
	private boolean mIsEditPhone;
	
	/**
	 * Created by startCounter and cancelled in onDestroy, so no tick runs after the fragment is
	 * gone.
	 */
	private CountDownTimer mCounterTimer;
	
	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPayData = (PayData) mUIData;
		
		mCounterActivity = (CounterActivity) mActivity;
		
		// Without a visit-control result the three fields keep their defaults: null phone, null
		// help link and false edit flag.
		if(mPayData != null && mPayData.jdpVisitControlResultData != null){
			
			mPinPhone = mPayData.jdpVisitControlResultData.pinPhone;
			
			if(!TextUtils.isEmpty(mPinPhone)){
				// The phone arrives encrypted and is decrypted with DesUtil only when non-empty,
				// so an empty value is left as it is.
				mPinPhone = DesUtil.decrypt(mPinPhone, "YOUR_DES_KEY");
			}
			
			mIsEditPhone = mPayData.jdpVisitControlResultData.isEditPhone;
			
			mHelpUrl = mPayData.jdpVisitControlResultData.helpUrl;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mLoginView = new LoginView();

		// The view is built before the listeners below because they attach to its widgets.
		View v = mLoginView.onCreateView(mCounterActivity, inflater, container,mPinPhone, mHelpUrl, mIsEditPhone);

		mLoginView.setBackListener(new DoThingListener() {
			@Override
			public void onClick() {

				LoginFragment.this.mActivity.finish();
			}
		});

		// Each widget is null-checked, and a missing widget simply gets no listener.
		if (mLoginView.mSendBtn != null) {

			mLoginView.mSendBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sentSMS();
				}
			});
		}

		if (mLoginView.mCPButton != null) {
			mLoginView.mCPButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					login();
				}
			});
		}
		
		// Done on the custom keyboard submits the login, the same as the confirm button.
		if(mLoginView.mKeyBoard != null){
			mLoginView.mKeyBoard.setOnKeyBordFinishLisener(new OnKeyBordFinishLisener() {
				
				@Override
				public void onDone(PayKeyValue value) {
					login();
				}
				@Override
				public void onBackArrowClicked() {
				}
			});
		}

		return v;
	}
	
	
	
	/**
	 * 发送短信
	 * */
	final void sentSMS(){
		
		if(!mLoginView.mPhoneEdit.verify() ){
			return;
		}
		if(mLoginView == null || mLoginView.mPhoneEdit == null){
			CPToast.makeText("数据错误").show();			
			return ;
		}
		if(mPayData == null || mPayData.jdpVisitControlResultData == null
				||mLoginView.mPhoneEdit == null || mLoginView == null){
			CPToast.makeText("数据错误").show();
			return ;
			
		}
		
		// An empty number only shows a hint toast, and no request is sent.
		if(TextUtils.isEmpty(mLoginView.mPhoneEdit.getPhoneNumber())){
			CPToast.makeText(mCounterActivity.getString(R.string.jdpay_phone_num)).show();
		}else{
			// repeatParam from the visit-control result goes back with the mobile number to
			// request a new code.
			String repeatParam = mPayData.jdpVisitControlResultData.repeatParam;
			String mobile = mLoginView.mPhoneEdit.getPhoneNumber();
				new CounterModel(mCounterActivity).repeatActiveCode(mobile, repeatParam, new ResultHandler<ToolObject>() {
					
					@Override
					protected boolean onStart() {
						// Progress is shown here and dismissed in onFinish, around the request.
						mCounterActivity.showNetProgress(null);
						return true;
					}
					
					@Override
					protected void onFinish() {
						mCounterActivity.dismissProgress();
					}
					@Override
					protected void onSuccess(ToolObject t, String message) {
						super.onSuccess(t, message);
						try {
							JSONObject obj = new JSONObject(t.jsonInfo);
							// A missing key reads as false, so a reply without the flag counts as
							// a failed send.
							boolean repeatActiveCode = obj.optBoolean("repeatActiveCode",false);
							
							if(!repeatActiveCode){
								CPToast.makeText("发送验证码失败，请重试").show();
							}else{
								// Only a confirmed send starts the resend countdown in the bottom
								// message.
								if(mLoginView != null && mLoginView.mBottomMessage != null){
									mLoginView.mBottomMessage.startTimer();
								}
							}
							
						} catch (JSONException e) {
							// Unparseable JSON is treated like a failed send.
							CPToast.makeText("发送验证码失败，请重试").show();
						}
					}
					
					@Override
					protected void onFailure(int errorCode, String message) {
						super.onFailure(errorCode, message);
							CPToast.makeText("发送验证码失败，请重试").show();
					}
				});
			}
			
	}
	
	/**
	 * 登录
	 * */
	final void login(){
		
		// Unlike sentSMS, this method checks the views for null before calling verify() on them.
		if(mLoginView == null || mLoginView.mPhoneEdit == null|| mLoginView.mSMSEdit == null){
			CPToast.makeText("数据错误").show();
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "view is null");
			return ;
		}
		// verify() on each field decides whether to go on; a failed check returns without a toast.
		if(!mLoginView.mPhoneEdit.verify() || !mLoginView.mSMSEdit.verify()){
			return;
		}
		
		// Merchant, order and extra info come from the open-pay parameters, so login stops with a
		// logged error when they are absent.
		if(mPayData == null || mPayData.counterProcessor == null
				|| mPayData.counterProcessor.getJDPOpenPayParam() == null){
			CPToast.makeText("数据错误").show();
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "mPayData.counterProcessor.getJDPOpenPayParam is null");
			return ;
		}
		
		JDPOpenPayParam	payParam  = mPayData.counterProcessor.getJDPOpenPayParam();
		
		JDPLoginParamModel param  =new JDPLoginParamModel();
		param.merchant = payParam.merchant;
		param.orderId = payParam.orderId;
		param.extraInfo = payParam.extraInfo;
		param.phoneNum = mLoginView.mPhoneEdit.getPhoneNumber();
		// The SMS code is sent as activeCode next to the phone number from the edit field.
		param.activeCode = mLoginView.mSMSEdit.getText();
		
		
		new CounterModel(mActivity).login(param, new ResultHandler<ToolObject>() {
			@Override
			protected void onSuccess(ToolObject t, String message) {
				super.onSuccess(t, message);
				
				// Parsing only checks that the reply is JSON, and its content is not read; a parse
				// error shows a login-failed toast instead of starting the counter.
				try {
					// 校验返回数据格式
					new JSONObject(t.jsonInfo);
					
					startCounter();
					
				} catch (JSONException e) {
					CPToast.makeText("登录失败，请重试").show();
				}
				
			}
			@Override
			protected void onFailure(int errorCode, String message) {
				
				// The server message is shown as it is.
				CPToast.makeText(message).show();
			}
		});
	}
	
	


	/**
	 * 启动支付收银台
	 * */
	final void startCounter(){
		
		// 120*1000 gives 120000 ms, and with a 1000 ms step that is about 120 ticks, each calling
		// showNetProgress with an empty string; onFinish does nothing.
		mCounterTimer = new CountDownTimer(120*1000, 1000){
			@Override
			public void onFinish() {
				
			}
			@Override
			public void onTick(long millisUntilFinished) {
				mCounterActivity.showNetProgress("");
			}
		}.start();
		
		
	}

	@Override
	protected boolean onBackPressed() {

		// 退出某一个界面时，activity会调用这个方法，用户回退发生时
		if (mPayData != null) {
			// The pay status is set to cancelled before finishing, so later readers of PayData see
			// the cancel.
			mPayData.mPayStatus = "JDP_PAY_CANCEL";
		}
		((CounterActivity) mActivity).finish();
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Cancelling and clearing the timer here stops ticks from calling into a destroyed
		// activity.
		if (mCounterTimer != null) {
			mCounterTimer.cancel();
			mCounterTimer = null;
		}
		super.onDestroy();
	}

}
