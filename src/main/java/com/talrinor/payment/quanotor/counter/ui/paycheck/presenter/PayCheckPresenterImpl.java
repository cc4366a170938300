/*
 * Presenter for the payment check screen: it reads the passwords and CVV from the view, builds a
 * copy of the pay info and hands it to the counter processor, and a PayResultProcessor routes the
 * outcome back. When the current channel needs a risk signature, payAction first asks the risk
 * service for one. The signing callback and a three-second timeout both reach pay through
 * mHandler, and the isRun flag lets only the first of them pay. Other methods pick titles,
 * layouts, scrolling and the password type from the channel and account flags, and payCancel wipes
 * entered secrets before reporting cancellation.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.AccountInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.pay.PayViewData;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;

public class PayCheckPresenterImpl implements IPayCheckFragmentContract.IPresenter {

	/**
	 * These numbers match the what codes sent by the signing callback (1, 2) and the timeout
	 * runnable (3); the handler itself switches on the literal values.
	 */
	private final int SUCCESS = 1;
	private final int FINISHI = 2;
	private final int FAILE = 3;
	
	IPayCheckFragmentContract.IView mPayCheckFragmentView;
	PayData mPayData;
	CPActivity mActivity;
	/**
	 * When true, onFinish clears the entered passwords. onSuccess sets it false so a successful
	 * payment keeps them, and onFinish resets it to true afterwards.
	 */
	Boolean isClear = true;

	private AccountInfo mAccountInfo;
	private CPPayChannel mOriginalPayChannel;
	private CPPayExtraInfo mOriginalExtraInfo;
	/**
	 * Signature from the latest successful signing, read by the handler for what 1; set to empty
	 * after a failed signing.
	 */
	String signRiskCode = "";
	/**
	 * The last message sent to mHandler; each sender replaces it with a new Message before
	 * sending.
	 */
	Message message = new Message();
	/**
	 * Allows one pay per signing round: getJDTDSecurityStringByType sets it true and the handler
	 * sets it false once it has paid.
	 */
	boolean isRun=true;

	/**
	 * Caches the view's parent activity, the view data, the pay info and the account info, then
	 * registers itself as the view's presenter.
	 */
	public PayCheckPresenterImpl(IPayCheckFragmentContract.IView view, PayData payData) {
		mPayCheckFragmentView = view;
		mActivity = mPayCheckFragmentView.getParentActivity();
		mPayData = payData;
		mPayViewData = mPayData.mPayViewData;
		mPayInfo =mPayData.getPayInfo();
		mAccountInfo =RunningContext.getAccountInfo();

		mPayCheckFragmentView.setPresenter(this);

	}

	@Override
	public void start() {
		mPayCheckFragmentView.updateView();
	}

	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the
	 * value the constructor assigns.
	 */
	private PayViewData mPayViewData = null;
	private CPPayInfo mPayInfo;
	
	/**
	 * Copies the typed secrets into the shared mPayInfo, then clones it. The signature, the
	 * password-free marker, the combined-channel parameters and the business type are set on the
	 * clone only. An empty jdxRiskCode sets tdSignedData to null, and mActivity must be a
	 * CounterActivity.
	 */
	public void pay(String jdxRiskCode){
		String mobilePayPwd = mPayCheckFragmentView.getMobilePwd();
		String payPwd = mPayCheckFragmentView.getPcPwd();
		mPayCheckFragmentView.hideKeybord();//隐藏
		mPayInfo.mobilePayPwd = mobilePayPwd;
		mPayInfo.pcPwd = payPwd;
		
		if (mPayInfo.bankCardInfo != null) {
			mPayInfo.bankCardInfo.cvv2 = mPayCheckFragmentView.getCVV2();
		}
	
		//复制一份
		CPPayInfo copyPayInfo = ((CounterActivity)mActivity).clonePayInfo(mPayInfo);
		//修改数据
		if (!TextUtils.isEmpty(jdxRiskCode)) {
			copyPayInfo.tdSignedData = jdxRiskCode;
		}else {
			copyPayInfo.tdSignedData = null;
		}
		
		//免密支付标示
		if (mPayData != null && mPayData.isSmallFree()) {
			// freepassword marks a small-amount password-free payment; otherwise payWayType is set
			// to null.
			copyPayInfo.payWayType = "freepassword";
		}else {
			copyPayInfo.payWayType = null;
		}
		
		if (mPayData.combinChannelInfo != null) {
			// setCombinPayParam returns the object to send, which replaces the clone.
			copyPayInfo = ((CounterActivity)mActivity).setCombinPayParam(copyPayInfo);
		}
		mPayData.setBusinessTypeToPayParam(copyPayInfo);
		
		// PayResultProcessor receives the start, success, SMS and failure callbacks for this
		// request.
		mPayData.counterProcessor.pay(mActivity, copyPayInfo, new PayResultProcessor(this));
	}

	/**
	 * Starts one signing round: it re-arms isRun, schedules the fallback, then requests the
	 * signature. If the request throws, only event 1051 is recorded, and the fallback that is
	 * already posted still pays unsigned.
	 */
	public synchronized void getJDTDSecurityStringByType(String productsId) {
		isRun = true ;
		try {
			// 3 * 1000 ms, which is three seconds.
			mHandler.postDelayed(new CaptchaPostRunnable(this), 3 * 1000);

			CPActivity.mJDTDRiskService
			.payRiskValidationWithData(
					mActivity,
					mActivity.getResources().getString(R.string.app_name),
					"", productsId,
					new TdRiskEncryptCallback(this));

		} catch (Exception e) {
			AutoBurier.onEvent("1051");
		}

	}


	@Override
	public void payWithTDString() {
		getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
	}
	
	@Override
	public void payWithoutTDString() {
		pay("");
	}

	@Override
	public void setBottomDesc(View view) {
		if (mPayData != null && mPayData.isPayBottomDescNonEmpty()) {
			mPayCheckFragmentView.setBottomDesc(mPayData.counterProcessor.getPayConfig().payBottomDesc);
		}		
	}
	
	@Override
	public void payAction() {
		// The current channel's needTdSigned flag picks the signed path; with no counter processor
		// nothing happens.
		if (mPayData.counterProcessor != null) {
			if (mPayData != null && mPayData.getCurPayChannel() != null && mPayData.getCurPayChannel().needTdSigned) {
				payWithTDString();
			}else {				
				payWithoutTDString();
			}
		}
	}

	@Override
	public CPPayChannel getComBindOrCurrentChannel() {
		// A combined-channel payment takes priority over the current channel.
		if (mPayData.combinChannelInfo != null) {
			return mPayData.combinChannelInfo.getCPPayChannel();
		}else {
			return mPayData.getCurPayChannel();
		}
	}

	@Override
	public String getCommonTip() {
		// Returns null rather than an empty string when there is no tip.
		if (mPayData != null 
				&& !TextUtils.isEmpty(mPayData.getPwdCommonTip())) {
			
			return mPayData.getPwdCommonTip();
		}
		return null;
	}
	
	@Override
	public void toSetPcwOrMobile(final CPPayChannel curChannel) {
		// The mobile password is preferred when the account has both kinds; with neither kind, the
		// view is left unchanged.
		if(curChannel.needCheckPwd){
			if(mAccountInfo.hasMobilePwd){
				mPayCheckFragmentView.useMobilePayPwd();
			}else if(mAccountInfo.hasPcPwd){
				mPayCheckFragmentView.usePayPwd();
			}
		}else{
			//不需要验密的话
			mPayCheckFragmentView.regiestCVVKeyboard();//调起ＣＶＶ键盘动画
		}
	}
	
	@Override
	public boolean isHasMobilePwd(final CPPayChannel curChannel){
		// The literal's equals makes this false, not an error, when commendPayWay is null.
		return "mobilePwd".equals(curChannel.commendPayWay);
	}
	
	@Override
	public boolean isHasPcPwd(final CPPayChannel curChannel){
		return "pcPwd".equals(curChannel.commendPayWay);
	}

	/**
	 * Empties the passwords and CVV in the shared pay info and replaces any existing extra info
	 * with a new object before reporting JDP_PAY_CANCEL to the activity.
	 */
	@Override
	public void payCancel() {
		mPayInfo.mobilePayPwd = "";
		mPayInfo.pcPwd = "";
		if (mPayInfo.bankCardInfo != null) {
			mPayInfo.bankCardInfo.cvv2 = "";
		}
		if (mPayInfo.extraInfo != null) {
			mPayInfo.extraInfo = new CPPayExtraInfo();
		}
		mPayData.mPayStatus = "JDP_PAY_CANCEL";
		((CounterActivity) mActivity).payStatusFinish(null, null);
	}
	
	@Override
	public void scrollToView(){
		// When a CVV2 check is needed and the account has both passwords, both scroll calls run,
		// the PC one last.
		final CPPayChannel curChannel = mPayViewData.getCurChannel();
		if (curChannel != null) {
			if (!curChannel.needCheckPwd) {
				mPayCheckFragmentView.scrollToCVV();
			}else {
				if (mPayViewData.isNeedCheckCVV2()) {
					if (mAccountInfo.hasMobilePwd) {
						mPayCheckFragmentView.scrollToCVVAndMobile();
					}
					if (mAccountInfo.hasPcPwd) {
						mPayCheckFragmentView.scrollToCVVAndPcw();
					}
				}
			}
		}
	}
	
	@Override
	public void forgotPcPwdAndGotoWebView() {
		// Does nothing when the view data has no url. Otherwise it opens the PC password page in
		// BrowserActivity and records event 0750; forgotPwdAndGotoWebView does the same with
		// modifyPwdUrl.
		if (mPayViewData.url != null) {
			final Intent intent = new Intent();
			intent.putExtra("url", mPayViewData.url.modifyPcPwdUrl);
			intent.setClass(mActivity, BrowserActivity.class);
			mActivity.startActivity(intent);
			AutoBurier.onEvent("0750");			
		}
	}
	
	@Override
	public void forgotPwdAndGotoWebView() {
		if (mPayViewData.url != null) {
			final Intent intent = new Intent();
			intent.putExtra("url", mPayViewData.url.modifyPwdUrl);
			intent.setClass(mActivity, BrowserActivity.class);
			mActivity.startActivity(intent);
			AutoBurier.onEvent("0750");
		}
	}

	@Override
	public void reSetPcPwdLayout(LinearLayout.LayoutParams layoutParams){
		// A CVV2 check selects the plain layout; otherwise the mobile variant is used.
		if (mPayViewData.isNeedCheckCVV2()) {
			mPayCheckFragmentView.reSetPcPwdLayout(layoutParams);
		}else {
			mPayCheckFragmentView.reSetPcPwdMobileLayout(layoutParams);
		}		
	}
	
	@Override
	public void reSetPwdLayout(){
		if (mPayViewData.isNeedCheckCVV2()) {
			mPayCheckFragmentView.reSetPwdLayout();
		}else {
			mPayCheckFragmentView.reSetPwdMobileLayout();
		}		
	}

	@Override
	public void showCVV() {
		if (mPayViewData.isNeedCheckCVV2()) {
			mPayCheckFragmentView.showCVV();
		}
	}

	
	@Override
	public void setTitle(final CPPayChannel curChannel) {
		// Later checks override earlier ones. Example: the channel needs a password, the account
		// has a mobile password and CVV2 is needed, so events 0740 and 0780 both fire and the CVV2
		// info title wins, unless checkCVVAndPcPwdOrPwd returns true.
		String titleName = mActivity.getString(R.string.jdpay_pay_info);
		if (curChannel != null && curChannel.needCheckPwd) {
			if(mAccountInfo.hasMobilePwd){
				titleName = mActivity.getString(R.string.counter_mobile_paypwd_check_title);
				AutoBurier.onEvent("0740");
			}else if(mAccountInfo.hasPcPwd){
				titleName = mActivity.getString(R.string.counter_pc_paypwd_check_title);
				AutoBurier.onEvent("0780");
			}
		}
		if (mPayViewData.isNeedCheckCVV2()) {
			titleName = mActivity.getString(R.string.counter_mobile_paypwd_check_info);
			AutoBurier.onEvent("0780");
			
		}
		if (mPayCheckFragmentView.checkCVVAndPcPwdOrPwd()) {
			titleName = mActivity.getString(R.string.counter_mobile_paypwd_verify);
		}
		
		mPayCheckFragmentView.setTitle(titleName,false);
	}

	@Override
	public String getMobilePwd() {
		// The field that is read depends on the CVV2 check, matching the layout chosen by
		// reSetPwdLayout.
		if (mPayViewData.isNeedCheckCVV2()) {
			return mPayCheckFragmentView.getMobilePwdFromSmallMobile();
		}else {
			return mPayCheckFragmentView.getMobilePwdFromMobilePay();
		}
	}

	
	@Override
	public void setOriginalPayInfo(CPPayInfo info) {
		// Saves the channel and the extra info so that resetOriginalPayInfo can restore them
		// later.
		mOriginalPayChannel = info.payChannel;
		mOriginalExtraInfo = info.extraInfo;
	}

	@Override
	public void resetOriginalPayInfo() {
		// A null saved channel means there is nothing to restore; the fields are cleared after
		// restoring, so a second call does nothing.
		if(mOriginalPayChannel!=null){
			mPayData.resetDefaultPayInfo(mOriginalPayChannel, mOriginalExtraInfo);
			mOriginalPayChannel = null;
			mOriginalExtraInfo = null;
		}
	}
	
	/**
	 * Builds a ServerGuideInfo from the response and its next step, with an empty error message
	 * and a back-stack entry, and lets GuideByServerUtil open the next fragment.
	 */
	final void guideByServer(CPPayResponse response) {
		//跳转下一个界面,处理服务器返回的数据
		ServerGuideInfo guideInfo = new ServerGuideInfo();
		guideInfo.setContext(mPayCheckFragmentView.getParentActivity());
		guideInfo.setPayData(mPayData);
		guideInfo.setErrorMessage("");
		guideInfo.setNextStep(response.nextStep);
		guideInfo.setAddBackStack(true);
		guideInfo.setData(response);
		GuideByServerUtil.toGuideFragment(guideInfo);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the presenter.
	 */
	Handler mHandler = new PayCheckHandler(this);
}
