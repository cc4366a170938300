/*
 * Shows the payment result screen and offers to set a mobile pay password or the small-free
 * setting afterwards. onCreate reads the shared PayData and logs an event. When the response
 * carries paySetInfo, it may pop up a success dialog filled from that info, and it marks the tip
 * as shown. onCreateView builds the view only under the same paySetInfo condition and returns null
 * otherwise. Besides filling the title bar, verified-name line, amount and order list, it derives
 * a per-user preference key. onResume shows the set button only when the response asks for setup,
 * and a tap routes by paySetInfo.setType to the password fragment or the small-free guide. Every
 * exit copies resultInfo.extraMsg into mResultMsg before CounterActivity.payStatusFinish ends the
 * flow.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.branorio.network.util.MD5;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.AppConfig;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.CounterProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordPresenter;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.util.payloading.dialog.JDPayCreateSuccessDialog;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.LinearLayoutForListView;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class PaySuccessAndSetMobilePwdFragment extends CPFragment {
	/**
	 * Stays null if mUIData was null, yet onResume, onBackPressed and the click handlers
	 * dereference it without a check.
	 */
	PayData					mPayData;
	private CPButton		mSetPwdBtn;
	
	CPDialog				mSetPwdDialog;
	/**
	 * Preference key for AppConfig, empty until onCreateView derives it from the user's pin.
	 */
	String					mSetPwdTipPin = "";
	/**
	 * Holds the count last read from AppConfig by isNeedSetPwd.
	 */
	int						mTipNum = 0;
	
	private CPTextView      mAuthNameDes;

	private TextView		mAmount;
	private LinearLayoutForListView mOrderListView;
	private TextView		mPayDes;

	private PaySuccessOrderAdapter	mAdapter;
	
	/**
	 * Set only when the response, displayData and paySetInfo are all present, the same condition
	 * that onCreateView checks before using them.
	 */
	DisplayData				disData;
	private PaySetInfo setInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Event 0480 is logged here and again in onCreateView when the view is built.
		AutoBurier.onEvent("0480");
		if(mUIData != null){
			mPayData = (PayData)mUIData;
			if (mPayData.mPayResponse != null && mPayData.mPayResponse.displayData != null && mPayData.mPayResponse.displayData.paySetInfo != null) {
				disData = mPayData.mPayResponse.displayData;
				setInfo = mPayData.mPayResponse.displayData.paySetInfo;
				setBuryName(setInfo.title);
				// The success popup appears only when the server guided this flow and
				// displayData.needPopup is set.
				if(mPayData.isGuideByServer && mPayData.mPayResponse != null &&  mPayData.mPayResponse.displayData.needPopup){
					JDPayCreateSuccessDialog jdpayCreateSuccessDialog = new JDPayCreateSuccessDialog(getActivity());
					jdpayCreateSuccessDialog.show();
					jdpayCreateSuccessDialog.title.setText("" + mPayData.mPayResponse.displayData.paySetInfo.title);
					jdpayCreateSuccessDialog.mUserName.setText(""+mPayData.mPayResponse.displayData.paySetInfo.desc);
					jdpayCreateSuccessDialog.mSendtoPhone.setText(""+mPayData.mPayResponse.displayData.paySetInfo.remark);
					jdpayCreateSuccessDialog.mBtnSetMobile.setText(""+mPayData.mPayResponse.displayData.paySetInfo.buttonText);

					// The remark line becomes a clickable link, tinted with the pressed colour,
					// only when a protocol URL exists.
					if(mPayData!=null && mPayData.isProtocolUrlNonEmpty()) {
						jdpayCreateSuccessDialog.mSendtoPhone.setTextColor(mActivity.getResources().getColor(R.color.base_start_color_pressed));
						jdpayCreateSuccessDialog.mSendtoPhone.setOnClickListener(protocalOnclick);
					}
				}
				// Set whenever paySetInfo is present, whether or not the popup was shown.
				mPayData.mPayViewData.isShowTip = true;
			}
		}
	}
	
	/**
	 * Opens the stored protocol URL in an in-app web fragment.
	 */
	private View.OnClickListener protocalOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mActivity.startH5Fragment(mPayData.mProtocolUrl);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// Without paySetInfo no view is inflated and null is returned, matching the guard in
		// onCreate.
		if (mPayData != null && mPayData.mPayResponse != null && mPayData.mPayResponse.displayData != null && mPayData.mPayResponse.displayData.paySetInfo != null) {
			AutoBurier.onEvent("0480");

			CounterProcessor counterProcessor = mPayData.counterProcessor;
			if (counterProcessor != null && counterProcessor.getPayConfig() != null && counterProcessor.getPayConfig().orderDisInfo != null) {
				// The key is the MD5 of the order's pin plus a fixed suffix, so each user gets a
				// separate entry; with pin p the key is md5(p + "set_pwd_info"). Without order
				// info every user shares the bare suffix as the key.
				mSetPwdTipPin = MD5.md5(counterProcessor.getPayConfig().orderDisInfo.pin + "set_pwd_info");
			} else {
				mSetPwdTipPin = "set_pwd_info";
			}
			v = inflater.inflate(R.layout.jdpay_pay_success_setmobilepwd_fragment, container, false);
			
			CPImageView  imageview = (CPImageView)v.findViewById(R.id.jdpay_bottom_logo_imageview);
			// The mPayData check repeats the outer guard; only the payBottomDesc condition decides
			// whether the logo changes.
			if(mPayData!=null && mPayData.isPayBottomDescNonEmpty()) {
				//如果收银台返回的payBottomDesc不为空,那么在底部显示收银台返回的payBottomDesc
				imageview.setImageUrl(mPayData.counterProcessor.getPayConfig().payBottomDesc);
			}
			
			CPTitleBar titleBar = (CPTitleBar)v.findViewById(R.id.jdpay_paysuccess_setmobile_title);
			titleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_pay_result_title));
			titleBar.getTitleRightBtn().setText(getString(R.string.finish));
			titleBar.getTitleRightBtn().setTextColor(getResources().getColor(R.color.common_main_color));
			titleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
			titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
			titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
			titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The back image and the right-hand finish button end the flow the same way;
					// only the finish button also logs event 0500.
					mPayData.mResultMsg = mPayData.mPayResponse.resultInfo.extraMsg;
					((CounterActivity)mActivity).payStatusFinish(null, null);

				}
			});
			titleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoBurier.onEvent("0500");

					mPayData.mResultMsg = mPayData.mPayResponse.resultInfo.extraMsg;
					((CounterActivity)mActivity).payStatusFinish(null,null);
				}
			});

			//反馈按钮
			CPTextView mFeedBack = (CPTextView) v.findViewById(R.id.jdpay_counter_success_feedback_txt);
			mFeedBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			mAuthNameDes = (CPTextView)v.findViewById(R.id.jdpay_realname_authname);
			// The verified-name line is hidden if either the description or the name is empty;
			// otherwise the description is shown followed by the decrypted name.
			if (TextUtils.isEmpty(disData.authDesc) || TextUtils.isEmpty(disData.authName)) {
				mAuthNameDes.setVisibility(View.GONE);
			} else {
				// authName arrives DES-encrypted and is decrypted with DesUtil and a fixed key
				// before display.
				String authName = DesUtil.decrypt(disData.authName, "DES_KEY_PLACEHOLDER");
				mAuthNameDes.setText(disData.authDesc+authName);
				mAuthNameDes.setVisibility(View.VISIBLE);
			}
			
			mPayDes = (TextView)v.findViewById(R.id.jdpay_pay_des);
			if(disData!=null) {
				mPayDes.setText(disData.orderPayDesc);
				
				mAmount = (TextView)v.findViewById(R.id.jdpay_pay_success_amount);
				mAmount.setText(disData.amount);
				//订单列表
				mOrderListView = (LinearLayoutForListView)v.findViewById(R.id.order_listview);
				mAdapter = new PaySuccessOrderAdapter(mActivity);
				// The order list shows displayData.goodsInfo through PaySuccessOrderAdapter inside
				// a linear layout.
				mAdapter.setData(disData.goodsInfo);
				mOrderListView.setAdapter(mAdapter);
			}
			
			mSetPwdBtn = (CPButton)v.findViewById(R.id.jdpay_paysuccess_setpwd_btn);
			// The set button starts the setup route; its visibility and text are settled later in
			// onResume.
			mSetPwdBtn.setOnClickListener(mNextClick);
		}
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		CPPayResponse response = mPayData.mPayResponse;
		// mSetPwdBtn is null when onCreateView returned no view, so the button update is skipped
		// in that case.
		if(response != null && response.displayData != null && mSetPwdBtn != null){
			// needSet decides the button, and enabled follows visibility; when shown it takes
			// paySetInfo.buttonText as its label.
			if (response.displayData.paySetInfo != null && response.displayData.needSet) {
				mSetPwdBtn.setVisibility(View.VISIBLE);
				mSetPwdBtn.setEnabled(true);
				mSetPwdBtn.setText(response.displayData.paySetInfo.buttonText);
			} else {
				mSetPwdBtn.setVisibility(View.GONE);
				mSetPwdBtn.setEnabled(false);
			}
		}
	}

	private boolean isNeedSetPwd(){
		// Reads the stored count, defaulting to 0 when absent; counts 0, 1 and 2 return true and 3
		// or more return false.
		mTipNum = AppConfig.getInt(mSetPwdTipPin, 0);
		if(mTipNum <= 2){
			return true;
		}
		
		return false;
	}

	private void setMobilePwdDialog(){
		mSetPwdDialog = new CPDialog(mActivity);
		mSetPwdDialog.setMsg(getResources().getString(R.string.jdpay_set_pwd_content));
		// The dialog cannot be dismissed by back or outside taps, so the user must choose later
		// (which finishes the flow) or set now.
		mSetPwdDialog.setCancelable(false);
		mSetPwdDialog.setCancelButton(getResources().getString(R.string.jdpay_set_pwd_later), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mPayData.mResultMsg = mPayData.mPayResponse.resultInfo.extraMsg;
				((CounterActivity)mActivity).payStatusFinish(null, null);

			}
		});
		mSetPwdDialog.setOkButton(getResources().getString(R.string.jdpay_set_pwd_sure), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				toSetPwd();
			}
		});
		
		mSetPwdDialog.show();
	}
	
	private View.OnClickListener mNextClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			toSetPwd();
		}
	};

	/**
	 * 跳转至设置支付方式界面
	 */
	final void toSetPwd(){
		// Routes by setType: a missing paySetInfo or "pwd" opens the password fragment,
		// "smallfree" starts the small-free guide, and any other value does nothing.
		PaySetInfo paySetInfo = disData.paySetInfo;
		if(null == paySetInfo){
			SetMobilePayPasswordFragment setMobilePayPasswordFragment = SetMobilePayPasswordFragment.newInstance();
			new SetMobilePayPasswordPresenter(setMobilePayPasswordFragment,mPayData.mPayResponse.displayData.paySetInfo.bizTokenKey,mPayData);
			mActivity.startFragment(setMobilePayPasswordFragment);
		} else if("pwd".equals(paySetInfo.setType)){
			// Event 0490 is logged only on the explicit "pwd" route.
			AutoBurier.onEvent("0490");

			SetMobilePayPasswordFragment setMobilePayPasswordFragment = SetMobilePayPasswordFragment.newInstance();
			// The presenter is not kept here; it is built with the fragment, the bizTokenKey and
			// the pay data before the fragment is started.
			new SetMobilePayPasswordPresenter(setMobilePayPasswordFragment,mPayData.mPayResponse.displayData.paySetInfo.bizTokenKey,mPayData);
			mActivity.startFragment(setMobilePayPasswordFragment);
		} else if("smallfree".equals(paySetInfo.setType)){
			toSetSmallFree();
		}
	}

	private void toSetSmallFree(){
		// SmallFreeSetInfoUtil receives the activity and pay data and drives the small-free setup
		// itself.
		SmallFreeSetInfoUtil infoUtil = new SmallFreeSetInfoUtil(mActivity,mPayData);
		infoUtil.guideToSetSmallFree();
	}

	@Override
	protected boolean onBackPressed() {
		// Back ends the flow like the finish button, copying extraMsg first, and returns true.
		mPayData.mResultMsg = mPayData.mPayResponse.resultInfo.extraMsg;
		((CounterActivity)mActivity).payStatusFinish(null, null);
		return true;
	}
}
