/*
 * Builds the SMS verification screen of the payment counter, using a full-screen or half-screen
 * layout as the pay data selects. onCreateView inflates the layout and passes it to initView.
 * initView binds the widgets, fills amount and discount text from the pay response, and registers
 * the check-code edit with the numeric security keyboard. It also ties the confirm button to that
 * edit. The host then attaches click listeners and drives the confirm-button shield animation
 * through the setAnimation methods, and it should call setCircleFinishListenner first, because the
 * circle's finish callback calls that listener.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPSmsCheckCode;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.edit.CPEdit;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class PaySMSView {

	/**
	 * Input area; the full and half layouts give it different view ids.
	 */
	protected View mInputView;
	//输入验证码时的键盘对象
	protected CPSecurityKeyBoard mKeyBoard;
	//校验短信的View
	protected CPSmsCheckCode mCheckCodeCPSms = null;
	//确认支付的按钮
	protected CPButton mSureBtn = null;
	//输入成功的View
	protected View mSuccessView = null;
	//标题View
	private CPTitleBar mTitleBar = null;
	//支付的小图标
	private SmallCircleView mSureImg;
	//支付文字提示
	private TextView mSureTv;
	//支付目标描述对象
	private TextView mPayTargetDes = null;
	//当前的 Activity
	CPActivity mActivity = null;
	//加载结束时仪器比列动画接口回调
	IJdPayCircleListener finishListenner;
	//页面滑动的ScrollView
	private ScrollView mScrollView;
	/**
	 * Amount and price text views exist only in the full layout and stay null in the half layout.
	 */
	private TextView mPayAmount;
	private CPTextView mSmsShouldPay;
	private CPTextView mSmsShouldPayDesc;

	private PaySMSView mPaySMSData = null;

	/**
	 * Supplied at construction; when it is null, onCreateView returns null and builds nothing.
	 */
	private PayData mPayData = null;

	public PaySMSView(PayData mPayData){
		this.mPayData = mPayData;
	}

	public View onCreateView(CPActivity activity, LayoutInflater inflater, ViewGroup container){
		View view = null;
		// If the activity, the inflater or the pay data is null, the method returns a null view
		// and initView never runs, so every widget field stays null.
		if(activity != null && inflater != null && this.mPayData!=null){
			this.mActivity = activity;

			// initView branches on the same flag, because the two layouts use different ids for
			// the title, input view and scroll view.
			if(mPayData.mPayViewData.useFullView){
				view = (ViewGroup) inflater.inflate(R.layout.jdpay_counter_sms_fragment, container, false);
			}else{
				view = (ViewGroup) inflater.inflate(R.layout.jdpay_counter_sms_half_fragment, container, false);
			}

			initView(view);
		}
		return view;
	}
	
	private void initView(View view){
		mSureImg=(SmallCircleView)view.findViewById(R.id.jdpay_cardinfo_img_pay);
		// The white shield icon is the idle image; setAnimationStop decodes it again to restore it
		// after an animation.
		mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.jdpay_shield_white_icon));
		mSureImg.setCircleListner(new CircleListner() {
			@Override
			public void finish() {
				// Passes the end of the circle animation on to the listener set through
				// setCircleFinishListenner.
				finishListenner.isFinished(true);
			}
		});
		mSureTv=(TextView)view.findViewById(R.id.jdpay_cardinfo_txt_pay);
		CPImageView bottomLogo = (CPImageView)view.findViewById(R.id.jdpay_bottom_logo_imageview);
		// The bottom logo loads from the configured URL only when the pay data reports a non-empty
		// bottom description.
		if(this.mPayData != null && this.mPayData.isPayBottomDescNonEmpty()){
			bottomLogo.setImageUrl(this.mPayData.counterProcessor.getPayConfig().payBottomDesc);
		}
		if(mPayData.mPayViewData.useFullView) {
			mPayTargetDes = (TextView)view.findViewById(R.id.payment_target_des);
			mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_sms_full_title);
			mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
			mTitleBar.getTitleLeftImg().setImageUrl("",R.drawable.jdpay_icon_back);
			mPayAmount = (TextView)view.findViewById(R.id.jdpay_txt_pay_amount);
			// Hidden by default and made visible only when the response carries a non-empty
			// orderPayDesc.
			mPayTargetDes.setVisibility(View.GONE);
			if(mPayData.mPayResponse != null && mPayData.mPayResponse.displayData != null) {
				mPayAmount.setText(mPayData.mPayResponse.displayData.amount);
				if (mPayData.mPayResponse.displayData != null
						&& !TextUtils.isEmpty(mPayData.mPayResponse.displayData.orderPayDesc)) {
					mPayTargetDes.setText(mPayData.mPayResponse.displayData.orderPayDesc);
					mPayTargetDes.setVisibility(View.VISIBLE);
				}
			}
			mKeyBoard = (CPSecurityKeyBoard) view.findViewById(R.id.security_keyboard);
			mKeyBoard.init(mActivity);
			mScrollView = (ScrollView)view.findViewById(R.id.jdpay_counter_full_sms_scrollview);
			// The activity keeps the scroll view so that scrollToView, used by the edit's scroll
			// hook below, can bring the confirm button into sight.
			mActivity.setScrollView(mScrollView);
			mInputView = view.findViewById(R.id.jdpay_paysms_full_input_view);
			mSuccessView = view.findViewById(R.id.jdpay_success_layout);
			mSmsShouldPay = (CPTextView)view.findViewById(R.id.txt_sms_shouldpay);
			mSmsShouldPayDesc = (CPTextView)view.findViewById(R.id.txt_sms_shouldPayDesc);
			if(mPayData.mPayResponse!=null && mPayData.mPayResponse.displayData!=null){
				if(!TextUtils.isEmpty(mPayData.mPayResponse.displayData.shouldPay)){
					mSmsShouldPay.setVisibility(View.VISIBLE);
					// The strike-through flag is ORed into the current paint flags so existing
					// flags such as anti-aliasing are kept and only the shouldPay text is crossed
					// out.
					mSmsShouldPay.getPaint().setFlags(mSmsShouldPay.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					mSmsShouldPay.setText(mPayData.mPayResponse.displayData.shouldPay);
				}else{
					mSmsShouldPay.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(mPayData.mPayResponse.displayData.discountDesc)){
					mSmsShouldPayDesc.setVisibility(View.VISIBLE);
					mSmsShouldPayDesc.setText(mPayData.mPayResponse.displayData.discountDesc);
				}else {
					mSmsShouldPayDesc.setVisibility(View.GONE);
				}
			}
		}else{
			mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_sms_half_title);
			mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
			mTitleBar.getTitleLeftImg().setImageUrl("",R.drawable.jdpay_icon_back);
			// Only the half layout makes the title background transparent.
			mTitleBar.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);
			mSuccessView = view.findViewById(R.id.jdpay_success_layout);
			mKeyBoard = (CPSecurityKeyBoard) view.findViewById(R.id.security_keyboard);
			mKeyBoard.init(mActivity);
			mInputView = view.findViewById(R.id.jdpay_paysms_half_input_view);
		}
		// Both layouts share the title text and register the title bar with the activity.
		mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_sms_title));
		mActivity.setTitleBar(mTitleBar);
		// The back arrow forwards to the activity's back handling, which requires the activity to
		// be a CounterActivity.
		mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CounterActivity) mActivity).onBackPressed();
			}
		});
		// This must run before the keyboard registration below, because it assigns
		// mCheckCodeCPSms.
		initSMSWidget((ViewGroup)view);
		mKeyBoard.registerEditText(mCheckCodeCPSms.getCheckCodeEdit().getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
		mCheckCodeCPSms.getCheckCodeEdit().getEdit().requestFocus();
		mSureBtn = (CPButton) view.findViewById(R.id.jdpay_sms_sure_btn);
		// With auto click off, the button is pressed only by a tap or by the keyboard-finish
		// callback below, and it observes the check-code edit.
		mSureBtn.setAutoPerformClick(false);
		mSureBtn.observer(mCheckCodeCPSms.getCheckCodeEdit());
		mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
			@Override
			public void onKeyFinish() {
				// When the keyboard finishes input, the press is simulated only if the button is
				// enabled, so finishing on a disabled button does nothing.
				if (mSureBtn != null && mSureBtn.isEnabled()) {
					mSureBtn.performClick();
				}
			}
		});
		// When the edit asks its parent to scroll, the activity scrolls to the confirm button
		// rather than to the edit.
		mCheckCodeCPSms.getCheckCodeEdit().setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {
			@Override
			public void scroll() {
				mActivity.scrollToView(mSureBtn);
			}
		});
	}

	/**
	 * Shows the loading state: the circle starts animating and the label switches to the loading
	 * text.
	 */
	public void setAnimationLoading(){
        mSureImg.startAnimation();
        mSureTv.setText(R.string.pay_loading);
    }

    /**
     * Completes the circle animation and shows the success text.
     */
    public void setAnimationOk(){
        mSureImg.completeAnimation();
        mSureTv.setText(R.string.pay_ok);
    }

    public void setCircleFinishListenner(IJdPayCircleListener listenner){
        finishListenner=listenner;
    }

    /**
     * Returns the button to idle: stops the animation, restores the shield bitmap and the
     * confirm-pay label.
     */
    public void setAnimationStop(){
        mSureImg.stopAnimation();
        mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));
        mSureTv.setText(R.string.jdpay_common_confirm_pay);
    }

    private void initSMSWidget(ViewGroup view) {
        mCheckCodeCPSms = (CPSmsCheckCode) view.findViewById(R.id.cp_checkcode_sms);
		// The hint comes from the pay data's smsMessage, and the key text starts empty.
		mCheckCodeCPSms.getCheckCodeEdit().setHint(mPayData.smsMessage);
		mCheckCodeCPSms.getCheckCodeEdit().setKeyText("");
    }

    /** 设置购买按钮事件  */
    public void setSureButtonOnClickListener(View.OnClickListener click) {
        // Does nothing before the view is built, since mSureBtn is still null then.
        if (mSureBtn != null) {
            mSureBtn.setOnClickListener(click);
        }
    }

    /** 设置获取验证码按钮事件  */
    public void setCheckSMSCodeOnClickListerner(View.OnClickListener click) {
        if (mCheckCodeCPSms != null) {
            mCheckCodeCPSms.setOnClickListener(click);
        }
    }

    /**
     * Starts the check-code widget; before onCreateView has built the view, the null check makes
     * this a no-op.
     */
    public void StartCheckSMSCode(){
        if(mCheckCodeCPSms!=null){
            mCheckCodeCPSms.start();
        }
    }
}
