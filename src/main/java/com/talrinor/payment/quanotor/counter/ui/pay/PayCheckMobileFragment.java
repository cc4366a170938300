/*
 * Runs the payment step that asks for a phone number before an SMS code is requested. onCreateView
 * takes the shared PayData from mUIData and builds the layout. iniView then sets up the title bar,
 * a numeric security keyboard bound to the phone field, and a confirm button whose click passes
 * the typed number to CommenPay.getSmsCode. The fragment implements IMobileFragmentView, so
 * CommenPay reads the pay info, phone field, button and PayData through these getters and shows or
 * hides the progress indicator through them. The title-bar back image and the system back key
 * follow the same rule. If the current channel needs confirmation, the flow returns to
 * PayInfoFragment; otherwise the status is set to cancelled and CounterActivity finishes the flow.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.interf.IMobileFragmentView;
import com.talrinor.payment.quanotor.counter.ui.pay.presenter.CommenPay;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class PayCheckMobileFragment extends CPFragment implements IMobileFragmentView {

	private CPPhoneInput	mCPPhoneInput;
	private CPButton		mSureBtn;
	private CPSecurityKeyBoard mKeyBoard;

	/**
	 * Shared payment state, first taken from mUIData and replaceable through setPaydata; both back
	 * handlers dereference it and its current channel.
	 */
	PayData        		mPayData 			= null;
	
	CPActivity			mActivity;
	CommenPay           mCommenPay;
	private CPPayInfo   mPayInfo;

	private CPTitleBar	mTitleBar;

	private View		mView				= null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The cast assumes the host put a PayData in mUIData, and the next line dereferences it at
		// once, so it must not be null here.
		mPayData = (PayData) mUIData;
		mPayInfo = mPayData.getPayInfo();
		// Cached for the click handlers, which also cast it to CounterActivity when cancelling, so
		// the host activity must be a CounterActivity.
		mActivity = (CPActivity) this.getActivity();
		// The inflated root is returned to the fragment manager rather than attached here, hence
		// attachToRoot is false.
		mView = inflater.inflate(R.layout.jdpay_pay_check_mobile, container, false);
		// iniView looks up every child through mView, so mView must be assigned before this call.
		iniView();

		return mView;
	}

	private void iniView() {
		CPImageView  imageview = (CPImageView)mView.findViewById(R.id.jdpay_bottom_logo_imageview);
		// The bottom logo is replaced only when the cashier config carries a payBottomDesc;
		// otherwise the layout's own image stays.
		if(mPayData!=null && mPayData.isPayBottomDescNonEmpty()) {
			//如果收银台返回的payBottomDesc不为空,那么在底部显示收银台返回的payBottomDesc
			imageview.setImageUrl(mPayData.counterProcessor.getPayConfig().payBottomDesc);
		}
		mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
		mCPPhoneInput = (CPPhoneInput) mView.findViewById(R.id.edit_phone);
		mTitleBar	  = (CPTitleBar) mView.findViewById(R.id.jdpay_pay_check_phone_title);
		
			
		//初始化头部
		mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_pay_check_phone_title);
		//标题
		mTitleBar.setSimpleTitle(mActivity.getString(R.string.jdpay_pay_check_mobile));
		//左上角按钮设置
		mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);		
		mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);

		// The title bar background is made transparent so the screen's own background shows
		// through behind it.
		mTitleBar.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);

		//返回监听
		mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Same decision as onBackPressed; a confirming channel goes back on the fragment
				// stack with the current PayData instead of ending the flow.
				if(mPayData.getCurPayChannel().needConfirm) {//如果通道需要确认,那么就返回PayInfoFragment
					mActivity.backToStackFragment(PayInfoFragment.class, mPayData);
				} else { //否则置为支付取消并结束
					mPayData.mPayStatus = "JDP_PAY_CANCEL";
					((CounterActivity)mActivity).payStatusFinish(null, null);
				}
			}
		});

		//键盘初始化
		mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
		// The keyboard is initialised with the activity before the phone field is registered with
		// it.
		mKeyBoard.init(mActivity);
		//设置hint
		mCPPhoneInput.setHint(mActivity.getString(R.string.jdpay_pay_check_mobile));
		// Binds the phone input's inner edit text to the keyboard in numeric mode, so only digit
		// keys are offered.
		mKeyBoard.registerEditText(mCPPhoneInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
		mKeyBoard.setVisibility(View.VISIBLE);

		// The presenter receives this fragment as its view and must exist before the confirm
		// button can be clicked.
		mCommenPay = new CommenPay(this);

		mSureBtn.setOnClickListener(mSureBtnClick);

		mSureBtn.observer(mCPPhoneInput);

		//初始化后设置光标在电话号码输入框
		mCPPhoneInput.requestFocus();
	}

	/**
	 * No check is made here; the raw phone string goes straight to the presenter, which handles
	 * the SMS request and the rest of the flow.
	 */
	private View.OnClickListener	mSureBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			 String phoneStr = mCPPhoneInput.getPhone();
			 mCommenPay.getSmsCode(phoneStr);
		}
	};

	@Override
	public CPPayInfo getPayInfo() {
		return mPayInfo;
	}

	@Override
	public CPPhoneInput getPhone() {
		return mCPPhoneInput;
	}

	@Override
	public PayData getPaydata() {
		return mPayData;
	}

	@Override
	public void setPaydata(PayData data) {
		mPayData = data;
		
	}

	@Override
	public CPActivity getParentActivity() {
		// Reads getActivity on each call instead of returning the cached mActivity, so it reflects
		// the current attachment.
		return (CPActivity) this.getActivity();
	}

	@Override
	public CPButton getSureButton() {
		return mSureBtn;
	}

	@Override
	public void dismissUINetProgress() {
		dismissProgress();
	}

	@Override
	public boolean showUINetProgress(String msg) {
		 return showNetProgress(null);
	}

	@Override
	public PayCheckMobileFragment getFragment() {
		return PayCheckMobileFragment.this;
	}

	@Override
	public boolean isViewAdded() {
		// Lets the presenter confirm the fragment is still attached before it touches views after
		// an async call.
		return isAdded();
	}

	@Override
	protected boolean onBackPressed()
	{
		if(mPayData.getCurPayChannel().needConfirm) {//如果通道需要确认,那么就返回PayInfoFragment
			mActivity.backToStackFragment(PayInfoFragment.class, mPayData);
		} else { //否则置为支付取消并结束
			mPayData.mPayStatus = "JDP_PAY_CANCEL";
			((CounterActivity)mActivity).payStatusFinish(null, null);
		}		
		// Returns true on both branches, after either navigating back or finishing the payment.
		return true;
	}

}
