/*
 * Builds and drives a payment verification screen that asks for a mobile payment password, a PC
 * payment password and/or a card CVV, depending on the current channel and the account's password
 * flags. The constructor only stores the view data. onCreateView must run first, because it
 * inflates the layout, looks up every view field, registers the inputs with the secure keyboard
 * and links each input to the view it scrolls to. updateView then picks which inputs are shown and
 * attaches them as observers of the confirm button. It also fills mUIList, whose first entry
 * receives focus and the keyboard. The animation methods run the circle on the confirm button, and
 * the circle's finish callback is forwarded to the listener given to setCircleFinishListenner.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.AccountInfo;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.edit.CPEdit;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdSmallInput;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PayCheckView {
	public CPMobilePwdInput mMobilePaypwdInput = null;
	public CPXPasswordInput mPaypwdInput = null;
	public CPCVVInput mCvvInput = null;
	private CPTitleBar mTitleBar = null;
	PayViewData mPayViewData = null;
	CPButton mSureBtn=null;
	CPActivity mActivity=null;
	private CPTextView mForgetPwdView = null;
	private View mTopView = null;
	private View mCVVTopLine = null;
	private View mPwdTopLine=null;
	private View mBottomLine = null;
	private View mPaySuccessView = null;
	private ScrollView mInputView = null;
	/**
	 * The reference is taken when the object is created; its hasMobilePwd and hasPcPwd flags
	 * choose between the mobile password and PC password layouts throughout the class.
	 */
	private AccountInfo accountInfo=RunningContext.getAccountInfo();
	/**
	 * Holds the active inputs in the order they were enabled. It is cleared on every
	 * updateCheckInfo call, and its first entry gets focus and the custom keyboard.
	 */
	private List<View> mUIList = new ArrayList<View>();
	private CPSecurityKeyBoard mKeyBoard;
	private CPMobilePwdSmallInput mSmallMobilePaypwdInput ;
	public CPTextView mCommonTips ;
	private PayData mPayData ;
	private SmallCircleView mSureImg;
	public TextView mSureTv;
	/**
	 * Only stores the data here; every view field stays null until onCreateView succeeds.
	 */
	public PayCheckView(PayViewData payViewData) {
		mPayViewData=payViewData;
	}

	public View onCreateView(CPActivity baseActivity, LayoutInflater inflater,
			ViewGroup container) {
		// Returns null without touching any field when the activity, the inflater or the view data
		// is missing.
		if (baseActivity != null && inflater != null && mPayViewData != null) {
			mActivity = baseActivity;
			View view = inflater.inflate(R.layout.jdpay_pay_check_fragment,
					container, false);

			initView(view);

			return view;
		}

		return null;
	}

	/**
	 * Called from the circle's finish callback without a null check, so it must be set before a
	 * circle animation completes.
	 */
	IJdPayCircleListener finishListenner;
	private void initView(View view) {
		// The activity's UI data may be null. It is checked here only for the bottom logo, but
		// updateBtnText dereferences it later.
		mPayData = (PayData) mActivity.mUIData;
		CPImageView bottomLogo = (CPImageView) view.findViewById(R.id.jdpay_bottom_logo_imageview);
		if (mPayData != null && mPayData.isPayBottomDescNonEmpty()) {
			bottomLogo.setImageUrl(mPayData.counterProcessor.getPayConfig().payBottomDesc);
		}
		mSureImg = (SmallCircleView) view.findViewById(R.id.jdpay_cardinfo_img_pay); // sure image为可变圆
		mSureImg.setCircleListner(new CircleListner() {
			@Override
			public void finish() {
				// Reports completion as true whenever the circle view signals that it has
				// finished.
				finishListenner.isFinished(true);
			}
		});
		mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));

		mSureTv = (TextView) view.findViewById(R.id.jdpay_cardinfo_txt_pay); // sure 文字提示

		mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_pay_check_title);
		mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
		mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
		// A colour of 0 is fully transparent in ARGB, so the title bar shows the layout behind it.
		mTitleBar.getTitleLayout().setBackgroundColor(0);

		// The cast means this back button only works when the hosting activity is a
		// CounterActivity.
		mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CounterActivity) mActivity).onBackPressed();
			}
		});
		mKeyBoard=(CPSecurityKeyBoard)view.findViewById(R.id.security_keyboard);
		// The keyboard must be initialised with the activity before any input is registered with
		// it below.
		mKeyBoard.init(mActivity);

		mMobilePaypwdInput = (CPMobilePwdInput) view
				.findViewById(R.id.input_mobile_paypwd);
		mMobilePaypwdInput.setPassword(true);
		mPaypwdInput = (CPXPasswordInput) view
				.findViewById(R.id.jdpay_paycheck_input_paypwd);
		mPaypwdInput.setHint(mActivity.getString(R.string.jdpay_counter_pc_paypwd_check_hint));
		mPaypwdInput.setKeyText("");
		mPaypwdInput.setKeepleft(true);
		// Scrolls to the confirm button by default; attachScroll may replace this processor for
		// the CVV flow.
		mPaypwdInput.setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {
			public void scroll() {
				mActivity.scrollToView(mSureBtn);
			}
		});
		mSmallMobilePaypwdInput = (CPMobilePwdSmallInput) view
				.findViewById(R.id.jdpay_paycheck_input_small_mobile_paypwd);
		mSmallMobilePaypwdInput.setPassword(true);
		mSmallMobilePaypwdInput.setHint(mActivity.getString(R.string.jdpay_free_check_cvv_and_mobile));
		mSmallMobilePaypwdInput.setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {
			public void scroll() {
				mActivity.scrollToView(mSureBtn);
			}
		});
		mCvvInput = (CPCVVInput) view.findViewById(R.id.jdpay_input_cvv);
		mCvvInput.setShowTipStatus(true);
		mCvvInput.setKeepleft(true);
		mCvvInput.setDialogTipEnable(true);
		// The small mobile input, the CVV input and the mobile input use the numeric layout, while
		// the PC password uses the keyboard's default mode.
		mKeyBoard.registerEditText(mSmallMobilePaypwdInput,KeyboardUtil.KeyMode.MODE_NUM);
		mKeyBoard.registerEditText(mCvvInput.getEdit(),KeyboardUtil.KeyMode.MODE_NUM);
		mKeyBoard.registerEditText(mMobilePaypwdInput,KeyboardUtil.KeyMode.MODE_NUM);
		mKeyBoard.registerEditText(mPaypwdInput.getEdit());
		mTopView = view.findViewById(R.id.jdpay_paychek_top_view);
		mCVVTopLine = view.findViewById(R.id.line_cvv_top);
		mPwdTopLine=view.findViewById(R.id.jdpay_pay_check_line_pwd_top);
		mBottomLine = view.findViewById(R.id.line_bottom);
		mSureBtn = (CPButton) view.findViewById(R.id.btn_sure);
		mPaySuccessView = view.findViewById(R.id.jdpay_success_layout);
		mInputView = (ScrollView) view.findViewById(R.id.layout_input);
		// Hands the scroll view to the activity so that the scrollToView calls made by the scroll
		// processors have a container to scroll.
		mActivity.setScrollView(mInputView);
		mForgetPwdView = (CPTextView) view.findViewById(R.id.jdpay_paycheck_forget_password);
		mCommonTips = (CPTextView) view.findViewById(R.id.jdpay_sms_check_commontips);
		// Uses the channel current at creation time, which should be called only after all view
		// fields above are assigned.
		attachScroll();

	}

	/**
	 * Chains scrolling between inputs. With no password check, the CVV input scrolls to the
	 * confirm button. With a password and CVV, CVV scrolls to the visible password input and that
	 * input scrolls to the button. A password check without CVV keeps the defaults set in
	 * initView.
	 */
	private void attachScroll() {
		CPPayChannel channel = mPayViewData.curChannel;
		if(channel != null){
			if (channel.needCheckPwd == false){
				attachScroll(mCvvInput.getEdit(), mSureBtn);
			} else {
				if (mPayViewData.needCheckCVV2) {
					if (accountInfo.hasMobilePwd == true) {
						attachScroll(mCvvInput.getEdit(), mSmallMobilePaypwdInput);
						attachScroll(mSmallMobilePaypwdInput, mSureBtn);
					} else if (accountInfo.hasPcPwd == true) {
						attachScroll(mCvvInput.getEdit(), mPaypwdInput);
						attachScroll(mPaypwdInput.getEdit(), mSureBtn);
					}
				} 				
			}	
		}				
	}
	
	/**
	 * A null edit is ignored. toView is captured so every later scroll event targets the same
	 * view.
	 */
	private void attachScroll(CPEdit fromEdit, final View toView){
		if (fromEdit != null) {
			fromEdit.setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {
				public void scroll() {
					mActivity.scrollToView(toView);
				}
			});
		}
	}
	
	/**
	 * Clears all three password inputs but leaves the CVV text untouched.
	 */
	public void clearPwd() {
		if (mPaypwdInput != null) {
			mPaypwdInput.setText("");
		}
		if (mMobilePaypwdInput != null) {
			mMobilePaypwdInput.setText("");
		}
		if (mSmallMobilePaypwdInput != null){
			mSmallMobilePaypwdInput.setText("");
		}
	}

	public String getPcPwd() {
		String result = null;
		// Returns text unless the input is GONE, so an INVISIBLE input still yields its text; the
		// mobile getter instead requires VISIBLE.
		if (mPaypwdInput != null && mPaypwdInput.getVisibility() != View.GONE) {
			result = String.valueOf(mPaypwdInput.getText());
		}
		return result;
	}

	public String getMobilePwd() {
		String result = null;
		
		// Reads the same input that useMobilePayPwd made visible: the small input when CVV is
		// required, the full one otherwise. Null means that input is hidden.
		if (mPayViewData.needCheckCVV2){
			if (mSmallMobilePaypwdInput != null && mSmallMobilePaypwdInput.getVisibility() == View.VISIBLE) {
				result = String.valueOf(mSmallMobilePaypwdInput.getText());
			}
		} else {
			if (mMobilePaypwdInput != null && mMobilePaypwdInput.getVisibility() == View.VISIBLE) {
				result = String.valueOf(mMobilePaypwdInput.getText());
			}
		}
		return result;
	}

	public BankCardInfo getSelectedBankCard() {
		CPPayChannel chanel = mPayViewData.curChannel;
		BankCardInfo tempInfo = null;

		if (chanel != null && chanel.bankCardInfo != null) {
			// Writes the CVV into the channel's own card object as a side effect, and only when
			// the field is visible and non-empty; otherwise any earlier cvv2 value is kept.
			if (mCvvInput != null && mCvvInput.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mCvvInput.getText())) {
				chanel.bankCardInfo.cvv2 = mCvvInput.getText();
			}
			tempInfo = chanel.bankCardInfo;
		}

		return tempInfo;
	}


	/**
	 * 设置播放动画
	 */
	public void setAnimationLoading(){
		mSureImg.startAnimation();
		mSureTv.setText(R.string.pay_loading);
	}
	/**
	 * 设置播放OK动画
	 */
	public void setAnimationOk(){
		mSureImg.completeAnimation();						//结束
		mSureTv.setText(R.string.pay_ok);
	}
	/**
	 * 设置停止动画
	 */
	public void setAnimationStop(){
		mSureImg.stopAnimation();
		// Stopping clears the circle, so the shield icon is decoded again and the label goes back
		// to the step's text.
		mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));
		updateBtnText();
	}

	/**
	 * 设置动画完成监听
	 * @param finishListenner
     */
	public void setCircleFinishListenner(IJdPayCircleListener finishListenner){
		this.finishListenner = finishListenner;
	}

	public String getCVV2(){
		// Returns an empty string rather than null when the CVV field is hidden or empty.
		String cvv2 = "";
		if (mCvvInput != null && mCvvInput.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mCvvInput.getText())){
			cvv2 = mCvvInput.getText();
		}
		
		return cvv2;
	}
	
	private void setTitle(String title, boolean isShowProblem) {
		// The right image is shown only when isShowProblem is true. The bar is then handed to the
		// activity as its title bar.
		mTitleBar.getTitleTxt().setText(title);
		mTitleBar.getTitleRightImg().setVisibility(isShowProblem?View.VISIBLE:View.GONE);
		mActivity.setTitleBar(mTitleBar);
	}

	//显示支付密码（和忘记密码），需要cvv时同时显示cvv
	private void usePayPwd() {

		// Full width at the standard widget height; the margins are set below depending on whether
		// CVV is shown.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				RunningContext.sAppContext.getResources().getDimensionPixelSize(R.dimen.cp_widget_height));

		mMobilePaypwdInput.setVisibility(View.GONE);
		mSmallMobilePaypwdInput.setVisibility(View.GONE);
		mForgetPwdView.setVisibility(View.VISIBLE);
		mPaypwdInput.setVisibility(View.VISIBLE);

		mForgetPwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the PC password URL in BrowserActivity through the "url" extra and reports
				// an AutoBurier event. A click does nothing when no URL data exists.
				if (mPayViewData.url != null) {
					Intent intent = new Intent();
					intent.putExtra("url", mPayViewData.url.modifyPcPwdUrl);
					intent.setClass(mActivity, BrowserActivity.class);
					mActivity.startActivity(intent);
					AutoBurier.onEvent("0750");
				}
			}
		});

		// Beside the CVV field the password input spans edge to edge; alone it is inset by
		// jdpay_margin_h_middle on both sides.
		if (mPayViewData.needCheckCVV2) {
			//需要显示CVV2
			mPaypwdInput.setKeyText(RunningContext.sAppContext.getResources().getString(R.string.input_key_pay_pwd));
			mPaypwdInput.setHint(RunningContext.sAppContext.getResources().getString(R.string.jdpay_counter_pc_paypwd_check_hint));
			mCvvInput.setVisibility(View.VISIBLE);
			lp.setMargins(0,0,0,0);
		} else {
			int padding =RunningContext.sAppContext.getResources().getDimensionPixelSize(R.dimen.jdpay_margin_h_middle);
			lp.setMargins(padding,0,padding,0);
		}

		mPaypwdInput.setLayoutParams(lp);
		mPaypwdInput.setVisibility(View.VISIBLE);
		mBottomLine.setVisibility(View.GONE);

		// setBankCard has already added the CVV input in the CVV case, so focus starts on CVV and
		// only then the password.
		mUIList.add(mPaypwdInput.getEdit());
		if(mSureBtn!=null)
			mSureBtn.observer(mPaypwdInput);
}

	/**
	 * 需要cvv时展示cvv输入框和小密码框（手机号与4位CVV的密码框统一命名为Small），
	 * 否则只展示大密码框
	 */
	private void useMobilePayPwd() {
		// Hides every password input first, so only the branch below decides which one appears.
		mMobilePaypwdInput.setVisibility(View.GONE);
		mSmallMobilePaypwdInput.setVisibility(View.GONE);
		mPaypwdInput.setVisibility(View.GONE);
		mForgetPwdView.setVisibility(View.VISIBLE);

		mForgetPwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPayViewData.url != null) {
					AutoBurier.onEvent("0750");
					Intent intent = new Intent();
					intent.putExtra("url", mPayViewData.url.modifyPwdUrl);
					intent.setClass(mActivity, BrowserActivity.class);
					mActivity.startActivity(intent);
				}
			}
		});
        // 如果服务器返回了 needCVV 字段要求展示cvv字段以及小密码框
		if (mPayViewData.needCheckCVV2) {
			mSmallMobilePaypwdInput.setVisibility(View.VISIBLE);//展示小密码框
			mCvvInput.setVisibility(View.VISIBLE);//展示cvv输入框
			mPwdTopLine.setVisibility(View.VISIBLE);//展示上横线
			mBottomLine.setVisibility(View.VISIBLE);//展示下横线
			mUIList.add(mSmallMobilePaypwdInput);//将小密码框加入输入控件列表
			if(mSureBtn!=null)
				mSureBtn.observer(mSmallMobilePaypwdInput);//将小密码框加入监听队列 ，确认按钮的显示状态依赖于小密码框
		} else {
			mMobilePaypwdInput.setVisibility(View.VISIBLE);
			mUIList.add(mMobilePaypwdInput);
			if(mSureBtn!=null)
				mSureBtn.observer(mMobilePaypwdInput);//将密码框加入监听队列 ，确认按钮的显示状态依赖于大密码框
		}

		mKeyBoard.setVisibility(View.VISIBLE);
		if(mSureBtn!=null)
			mSureBtn.observer(mMobilePaypwdInput);
		// When the confirm button watches exactly one input, the button, circle and label are
		// hidden and the button is set to click by itself. In the CVV case both the CVV and small
		// inputs are observed, so the count exceeds one and the button stays visible.
		if (mSureBtn.getVerifiersSize() == 1) {
			mSureBtn.setVisibility(View.GONE);
			mSureImg.setVisibility(View.GONE);
			mSureTv.setVisibility(View.GONE);
			mSureBtn.setAutoPerformClick(true);
		}
	}

	/**
	 * A null channel changes nothing. Otherwise the order matters: the list is cleared,
	 * setBankCard resets the observers and adds CVV, and then the password input is appended.
	 */
	private void updateCheckInfo(CPPayChannel channel) {
		if (channel != null){			
			mUIList.clear();
			setBankCard(channel.bankCardInfo);
			
			if (channel.needCheckPwd == true){

				if (accountInfo.hasMobilePwd == true){
					useMobilePayPwd();
					
				} else if (accountInfo.hasPcPwd == true) {
					usePayPwd();	
				}
				
			} else {
				// With no password to check, only the CVV input is used and the keyboard opens on
				// it at once.
				mKeyBoard.registerEditText(mCvvInput.getEdit(),KeyboardUtil.KeyMode.MODE_NUM);
				mKeyBoard.showCustomKeyboard(mCvvInput.getEdit());
			}
			
			mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
				@Override
				public void onKeyFinish() {//点击键盘finish按钮时候触发
					// The keyboard's finish key submits only when the confirm button is enabled,
					// that is, when its observed inputs accept their content.
					if(mSureBtn!=null && mSureBtn.isEnabled()){
						mSureBtn.performClick();
					}
				}
			});

			// Focus is requested only while the view is marked visible, so a hidden screen does
			// not grab focus.
			if (ListUtil.isEmpty(mUIList) == false &&  mPayViewData.isViewVisible){
				mUIList.get(0).requestFocus();
			}
		}	
	}

	/**
	 * Runs only for a non-null card. It drops all confirm button observers and hides CVV and both
	 * mobile inputs, but leaves the PC password input as it is.
	 */
	private void setBankCard(BankCardInfo info) {
		if (info != null) {
			mSureBtn.clearObserver();
			mCvvInput.setVisibility(View.GONE);
			mMobilePaypwdInput.setVisibility(View.GONE);
			mSmallMobilePaypwdInput.setVisibility(View.GONE);

			if (mPayViewData.needCheckCVV2 == true){
				mCvvInput.setVisibility(View.VISIBLE);
				mTopView.setVisibility(View.GONE);
				mCVVTopLine.setVisibility(View.VISIBLE);
				mBottomLine.setVisibility(View.VISIBLE);
				mUIList.add(mCvvInput);
				mSureBtn.observer(mCvvInput);
			}
						
		}
	}
	
	/**
	 * Reads the channel from mPayData, not from updateView's argument. The password text overrides
	 * the CVV text; for example, with CVV and a password check together the label reads confirm
	 * pay. With neither, the label is left unchanged.
	 */
	private void updateBtnText(){
		CPPayChannel curPayChanel= mPayData.getCurPayChannel();
		if(mPayViewData.needCheckCVV2){
			mSureTv.setText(mActivity.getResources().getString(R.string.next));
		}
		if(curPayChanel!=null&&curPayChanel.needCheckPwd){
			mSureTv.setText(mActivity.getResources().getString(R.string.jdpay_common_confirm_pay));
		}
	}
	/**
	 * Visibility is restored first because useMobilePayPwd may hide the confirm views on an
	 * earlier call.
	 */
	public void updateView(CPPayChannel channel) {
		// 在默认的状态下，确认视图应该是显示的
		mSureBtn.setVisibility(View.VISIBLE);
		mSureImg.setVisibility(View.VISIBLE);
		mSureTv.setVisibility(View.VISIBLE);

		updateCheckInfo(channel);
		updateTitle(channel);
		updateBtnText();
	}

	/**
	 * Later rules override earlier ones: the default title, then the password-type title, then the
	 * CVV info title, and finally the verify title whenever CVV is visible beside a password
	 * input. isShowProblem stays false, so the right image is hidden.
	 */
	private void updateTitle(CPPayChannel channel) {
		String titleString = mActivity.getString(R.string.jdpay_pay_info);
		boolean isShowProblem = false;

		if (channel != null &&  channel.needCheckPwd == true){
			if (accountInfo.hasMobilePwd == true){
				titleString = mActivity.getString(R.string.counter_mobile_paypwd_check_title);
				AutoBurier.onEvent("0740");
			} else if (accountInfo.hasPcPwd == true) {
				titleString = mActivity.getString(R.string.counter_pc_paypwd_check_title);
				AutoBurier.onEvent("0780");
			}
		}

		// Sends the same AutoBurier event as the PC password branch above.
		if(mPayViewData.needCheckCVV2){
			titleString=mActivity.getString(R.string.counter_mobile_paypwd_check_info);
			AutoBurier.onEvent("0780");
		}

		if( (mCvvInput.getVisibility() == View.VISIBLE && mSmallMobilePaypwdInput.getVisibility() == View.VISIBLE)
				||
			(mCvvInput.getVisibility() == View.VISIBLE && mPaypwdInput.getVisibility() == View.VISIBLE)
				)
		{
			titleString = mActivity.getString(R.string.counter_mobile_paypwd_verify);
		}
		
		setTitle(titleString, isShowProblem);
	}

	/**
	 * The click listener given here runs the actual submit, both on a tap and when the keyboard's
	 * finish key triggers performClick.
	 */
	public void setNextClick(View.OnClickListener nextClickListener) {
		if (mSureBtn != null) {
			mSureBtn.setOnClickListener(nextClickListener);
		}
	}

	public CPButton getSureButton(){
		return mSureBtn;
	}
	/**
	 * Swaps the input scroll area for the success layout; nothing changes when the success view
	 * was not found.
	 */
	public void setSuccessView() {
		if (mPaySuccessView != null) {
				mPaySuccessView.setVisibility(View.VISIBLE);
				mInputView.setVisibility(View.GONE);
		}
	}

	public void hideKeybord(){
		mKeyBoard.hideCustomKeyboard();
	}

	public void showKeyBord(){
        // Nothing happens when the list is empty or its first entry is not an EditText. The
        // keyboard is opened only if hidden, but focus is requested every time.
        if(mUIList != null && mUIList.size() != 0 && mUIList.get(0) instanceof EditText){//判断是否是输入框
            if(mKeyBoard.getVisibility() != View.VISIBLE)
				mKeyBoard.showCustomKeyboard((EditText) mUIList.get(0));
			mUIList.get(0).requestFocus();
		}
	}
}
