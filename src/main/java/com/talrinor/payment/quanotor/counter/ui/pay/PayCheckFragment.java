/*
 * Drives the payment confirmation step. It builds the check view from the shared PayData, copies
 * the password and CVV inputs into the payment info, and submits through the counter processor,
 * then reacts to each outcome. A pay click either calls pay directly or, for channels that need
 * signing, first asks the risk service for a signature and waits on mHandler. mHandler then calls
 * pay once: with the signature, or with an empty code after a signing failure or a three-second
 * timeout. Progress is shown either as a loading dialog or as the button's own animation, chosen
 * by whether the sure button is GONE. mPayData.canBack is cleared while a success is routed and
 * set back once the next screen is reached or an error has been shown.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.CommonRePay;
import com.talrinor.payment.quanotor.util.GetRefreshPreparePay;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.dialog.JDPayLoadingDialog;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;

/**
 * 支付核对
 *
 */
public class PayCheckFragment extends CPFragment {
    // 支付核对数据,包含很多支付需要用到的数据
    PayData mPayData = null;
    // 支付核对数据，该数集为初始化支付请求时的配置
    CPPayInfo mPayInfo;
    // View
    private View mView = null;
    // 包含密码输入等逻辑
    PayCheckView mCheckView = null;
	// mPayViewData数据，支付核对界面配置
    private PayViewData mPayViewData = null;

    // 完成按钮（无支付密码）
    CPButton mSureButton;

	// 无支付密码弹出等待框的post 异步处理机制
    private final int SUCCESS = 1;
    /**
     * FINISHI and FAILE, with SUCCESS above, are the what codes mHandler switches on: SUCCESS pays
     * with the signature, FINISHI follows a failed signing, and FAILE is the timeout, handled by
     * the default branch.
     */
    private final int FINISHI = 2;
    private final int FAILE = 3;
    /**
     * Cleared by onSuccess so that the following onFinish keeps the entered password. onFinish
     * clears the password only while this is true, then resets it to true for the next attempt.
     */
    Boolean isClear = true;
    /**
     * Written by the risk callback, set to the returned code when resultCode is 0 and emptied when
     * it is 1. mHandler reads it when the SUCCESS message arrives.
     */
    String signRiskCode = "";
    /**
     * Reassigned with a fresh Message before every send, since Android refuses to enqueue a
     * Message that is still in use.
     */
    Message message = new Message();
    /**
     * Lets mHandler call pay at most once per signing request. getJDTDSecurityStringByType sets it
     * to true, and whichever of success, failure or timeout is handled first sets it to false, so
     * later messages do nothing.
     */
    boolean isRun = true;

    /**
     * Takes its state from mUIData, which must be a PayData, and keeps references to its pay info
     * and view data. The sure button is fetched only after PayCheckView has built its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
	    mPayData = (PayData) mUIData;
        mPayInfo = mPayData.getPayInfo();
        mPayViewData = mPayData.mPayViewData;
        mCheckView = new PayCheckView(mPayViewData);
        mView = mCheckView.onCreateView(mActivity, inflater, container);
        mSureButton = mCheckView.getSureButton();

        return mView;
    }

    @Override
    public void onResume() {
        // The view is refreshed on every resume, so a channel or tip changed while another screen
        // was shown is picked up on return.
        updateView();
        super.onResume();
    }

    private void updateView() {
        // A combined payment's channel takes precedence over the current single channel.
        CPPayChannel curPayChannel = mPayData.combinChannelInfo != null ? mPayData.combinChannelInfo
                .getCPPayChannel() : mPayData.getCurPayChannel();
        mPayViewData.isViewVisible = mPayData.counterIsVisibale;
        mCheckView.updateView(curPayChannel);
        initCommonTip();
        // The pay click listener is set again on each refresh.
        updateClickListener();
    }

    private void updateClickListener() {
        mCheckView.setNextClick(mPayClick);
    }

    /**
     * Reports at most one empty input, and only one that is visible, checked in the order CVV,
     * mobile password, password. For example, a visible empty CVV field gives "0800," even when
     * the password field is empty too. The first two codes carry a trailing comma and the third
     * does not; the result is an empty string when nothing is missing.
     */
    public String getUnCompeletedName(){

        StringBuffer unComeplateInputs = new StringBuffer();
        if (mCheckView.mCvvInput != null
                && mCheckView.mCvvInput.getVisibility() == View.VISIBLE &&
                TextUtils.isEmpty(mCheckView.getCVV2())) {
            unComeplateInputs.append("0800");
            unComeplateInputs.append(",");
        } else if(mCheckView.mMobilePaypwdInput != null
                && mCheckView.mMobilePaypwdInput.getVisibility() == View.VISIBLE &&
                TextUtils.isEmpty(mCheckView.getMobilePwd())) {
            unComeplateInputs.append("0820");
            unComeplateInputs.append(",");
        } else if(mCheckView.mPaypwdInput != null
                && mCheckView.mPaypwdInput.getVisibility() == View.VISIBLE &&
                TextUtils.isEmpty(mCheckView.getPcPwd())) {
            unComeplateInputs.append("0830");
        }

       return unComeplateInputs.toString();
    }
    /**
     * 支付
     *
     * @param riskCode 获取设备指纹返回的信息字符串
     */
    public void pay(String riskCode) {
        // Passwords and CVV are written into the shared mPayInfo, so the object returned by
        // clonePayInfo carries them. The signature, free-password flag and combined parameters are
        // then set only on that returned object, not on mPayInfo.
        String mobilePwd = mCheckView.getMobilePwd();
        String pcPwd = mCheckView.getPcPwd();
        mCheckView.hideKeybord();
        mPayInfo.mobilePayPwd = mobilePwd;
        mPayInfo.pcPwd = pcPwd;
        if (mPayInfo.bankCardInfo != null) {
            // 设置cvv输入信息
            mPayInfo.bankCardInfo.cvv2 = mCheckView.getCVV2();
        }
        CPPayInfo payInfo = ((CounterActivity) mActivity).clonePayInfo(mPayInfo);
        // 如果有无支付密码，则设置无支付密码信息
        if (!TextUtils.isEmpty(riskCode)) {
            // 设置无支付密码信息
            payInfo.tdSignedData = riskCode;
        } else {
            // An empty riskCode, which the unsigned path, a signing failure and the timeout all
            // pass, sends no signature at all rather than an empty one.
            payInfo.tdSignedData = null;
        }

        // 设置小额免密标识
        if (mPayData != null && mPayData.isSmallFree()) {
            payInfo.payWayType = "freepassword";
        }else{
            payInfo.payWayType = null;
        }

        // The combined-payment step returns the object to submit, so payInfo is reassigned.
        if (mPayData != null && mPayData.combinChannelInfo != null) {
            payInfo = ((CounterActivity) mActivity).setCombinPayParam(payInfo);
        }

        if (mPayData != null) {
            // The processor drives the callbacks below. Progress UI started in onStart is stopped
            // or finished by the outcome callback that follows.
            mPayData.counterProcessor.pay(mActivity, payInfo, new CounterResultProcessor() {
                @Override
                public boolean onStart() {
                    // The button stays disabled for the whole request so a second tap cannot
                    // submit again; onFinish re-enables it.
                    setSureButtonEnable(false);
                    // A GONE sure button means there is nothing to animate, so the loading dialog
                    // is used instead. The same visibility test picks between dialog and button
                    // animation in each outcome callback below.
                    if (mSureButton.getVisibility() == View.GONE) {
                        // 完成按钮隐藏时,调用加载闪屏
                        JDPayLoadingDialog.FULL_SCREEN = false;
                        try {
                            JDPayLoadingDialog.show(mActivity);
                        } catch (Exception e) {
                            QuanoTorLog.e("check",e.getMessage() == null ? "null" : e.getMessage());

                        } catch (OutOfMemoryError e) {
                            QuanoTorLog.e("check",e.getMessage() == null ? "null" : e.getMessage());
                        }
                    } else {
                        try {
                            mCheckView.setAnimationLoading();
                        } catch (OutOfMemoryError e) {
                            QuanoTorLog.e(QuanoTorLog.TAG,"ex:"+e.getMessage());
                        }
                    }

                    return true;
                }

                @Override
                public void onFinish() {
                    // isAdded keeps this from touching views after the fragment was detached while
                    // the request was running.
                    if (PayCheckFragment.this.isAdded()) {
                        setSureButtonEnable(true);
                        if (isClear) {
                            mCheckView.clearPwd();
                        }
                        isClear = true;
                    }
                }

                @Override
                public void onSuccess(Object info, Serializable message) {
                    if (PayCheckFragment.this.isAdded()) {
                        mPayData.canBack = false;
                        mPayData.mPayStatus = "JDP_PAY_SUCCESS";
                        String smsText = message != null ? message.toString() : "";
                        mPayData.smsMessage = smsText;
                        // Keeps onFinish from clearing the password while the success animation
                        // and navigation run.
                        isClear = false;
                        // On the dialog path, an SMS next step closes the dialog and moves on at
                        // once; any other step waits for the success animation to finish. If an
                        // OutOfMemoryError is thrown there, routing continues without the
                        // animation.
                        if (mSureButton.getVisibility() == View.GONE) {
                            try {
                                // 需要短信验证时直接关闭闪屏，否则显示支付成功动画
                                if ("InputSMS".equals(((CPPayResponse) info).nextStep) || "InputBigSMS".equals(((CPPayResponse) info).nextStep)) {
                                    JDPayLoadingDialog.close();
                                    // With server guidance, the next method and response are
                                    // stored on PayData before the guide fragment is shown.
                                    // Otherwise the activity finishes the payment with the
                                    // response.
                                    if (mPayData.isGuideByServer) {
                                        // 服务器引导
                                        mPayData.nextMethod = ((CPPayResponse) info).nextMethod;
                                        mPayData.mPayResponse = (CPPayResponse) info;
                                        GuideByServerUtil.toGuideFragment(mActivity, "", ((CPPayResponse) info).nextStep, true, (CPPayResponse) info);
                                    } else {
                                        ((CounterActivity) mActivity).finishPay((CPPayResponse) info);
                                    }

                                    mPayData.canBack = true;
                                } else {
                                    // The dialog is closed inside the circle listener rather than
                                    // here, so routing happens only after the OK animation ends.
                                    JDPayLoadingDialog.setPayOK();
                                    JDPayLoadingDialog.setCircleFinishListenner(new IJdPayCircleListener() {
                                        @Override
                                        public void isFinished(boolean isfinished) {
                                            JDPayLoadingDialog.close();
                                            if (mPayData.isGuideByServer) {
                                                // 服务器引导
                                                mPayData.nextMethod = ((CPPayResponse) info).nextMethod;
                                                mPayData.mPayResponse = (CPPayResponse) info;
                                                GuideByServerUtil.toGuideFragment(mActivity, "", ((CPPayResponse) info).nextStep, true, (CPPayResponse) info);
                                            } else {
                                                ((CounterActivity) mActivity).finishPay((CPPayResponse) info);
                                            }
                                            mPayData.canBack = true;
                                        }
                                    });

                                }
                            } catch (OutOfMemoryError e) {
                                if (mPayData.isGuideByServer) {
                                    // 服务器引导
                                    mPayData.nextMethod = ((CPPayResponse) info).nextMethod;
                                    mPayData.mPayResponse = (CPPayResponse) info;
                                    GuideByServerUtil.toGuideFragment(mActivity, "", ((CPPayResponse) info).nextStep, true, (CPPayResponse) info);
                                } else {
                                    ((CounterActivity) mActivity).finishPay((CPPayResponse) info);
                                }
                                mPayData.canBack = true;
                            } catch (Exception e) {
                                // Any other exception on this path marks the payment as failed and
                                // finishes the activity.
                                mPayData.mPayStatus = "JDP_PAY_FAIL";
                                ((CounterActivity) mActivity).finish();
                            }
                        } else {
                            try {
                                // Button path: the OK animation plays on the check view, and
                                // routing waits for its finish listener, with the same
                                // OutOfMemoryError fallback as the dialog path.
                                mCheckView.setAnimationOk();
                                mCheckView.setCircleFinishListenner(new IJdPayCircleListener() {
                                    @Override
                                    public void isFinished(boolean isfinished) {
                                        if (mPayData.isGuideByServer) {
                                            // 服务器引导
                                            mPayData.nextMethod = ((CPPayResponse) info).nextMethod;
                                            mPayData.mPayResponse = (CPPayResponse) info;
                                            GuideByServerUtil.toGuideFragment(mActivity, "", ((CPPayResponse) info).nextStep, true, (CPPayResponse) info);
                                        } else {
                                            ((CounterActivity) mActivity).finishPay((CPPayResponse) info);
                                        }
                                        mPayData.canBack = true;
                                    }
                                });
                            } catch (OutOfMemoryError e) {
                                if (mPayData.isGuideByServer) {
                                    // 服务器引导
                                    mPayData.nextMethod = ((CPPayResponse) info).nextMethod;
                                    mPayData.mPayResponse = (CPPayResponse) info;
                                    GuideByServerUtil.toGuideFragment(mActivity, "", ((CPPayResponse) info).nextStep, true, (CPPayResponse) info);
                                } else {
                                    ((CounterActivity) mActivity).finishPay((CPPayResponse) info);
                                }
                                mPayData.canBack = true;
                            }
                        }
                    }
                }

                @Override
                public void onSMS(Object info, Serializable message) {
                    // The instanceof test also rejects null, so a response of another type leaves
                    // mPayResponse unchanged.
                    if (info != null && info instanceof CPPayResponse) {
                        mPayData.mPayResponse = (CPPayResponse) info;
                    }
                    // The test is inverted compared with the other callbacks, but the effect is
                    // the same: a visible button stops its animation, and a GONE one closes the
                    // dialog.
                    if (mSureButton.getVisibility() != View.GONE) {
                        try {
                            mCheckView.setAnimationStop();
                        } catch (OutOfMemoryError e) {
                        }
                    } else {
                        try {
                            JDPayLoadingDialog.close();
                        } catch (OutOfMemoryError e) {
                        }
                    }
                    String smsText = message != null ? message.toString() : "";
                    mPayData.smsMessage = smsText;
                    // Cleared before toSMS so the SMS step is shown without the full view.
                    mPayData.mPayViewData.useFullView = false;
                    ((CounterActivity) mActivity).toSMS();
                    mPayData.canBack = true;
                }

                @Override
                public void onVerifyFailure(String reason, String errCode, Object info) {
                    AutoBurier.onEvent("1160");
                    if (PayCheckFragment.this.isAdded()) {
                        // 控件的处理
                        if (info != null && info instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) info).controlList)) {
                            if (mSureButton.getVisibility() == View.GONE) {
                                try {
                                    JDPayLoadingDialog.close();
                                } catch (OutOfMemoryError e) {
                                }
                            } else {
                                try {
                                    mCheckView.setAnimationStop();
                                } catch (OutOfMemoryError e) {

                                }
                            }
                            // Each button style string maps to one activity action. Unknown styles
                            // fall back to the dialog's own defaultBtnClick handling.
                            PayNewErrorDialog controlDialogInstance = new PayNewErrorDialog(mActivity);
                            // 控件监听实现
                            controlDialogInstance.setControlListner(new PayNewErrorDialog.ControlListener() {
                                @Override
                                public void onMainClick(String style) {
                                    // 银行卡补全
                                    if ("COMPLETEBANKCARD".equals(style)) {
                                        ((CounterActivity) mActivity).toCardInput();
                                        // 关闭弹框，关闭收银台
                                    } else if ("CLOSECOUNTER".equals(style)) {
                                        mActivity.finish();
                                        //收银台刷新到支付列表
                                    } else if ("GUIDEPAYTYPE".equals(style)) {
                                        ((CounterActivity) mActivity).toPayList(PayCheckFragment.this);
                                        //去修改手机号
                                    } else if ("CHECKMOBILE".equals(style)) {
                                        ((CounterActivity) mActivity).toModifyPhoneNumber();
                                        //修改银行卡
                                    } else if("MODIFYCARDINFO".equals(style)){
                                        ((CounterActivity) mActivity).toModifyBankcardInfo();
                                    } else if("TOPAYHOME".equals(style)){
                                        // TOPAYHOME reloads the prepared payment, and CONTINUEPAY
                                        // pays again with the channel from the pay info.
                                        new GetRefreshPreparePay(PayCheckFragment.this, mPayData, 1).refreshPreparePay();
                                    } else if ("CONTINUEPAY".equals(style)) {
                                        new CommonRePay(PayCheckFragment.this, mPayData.getPayInfo().payChannel, mPayData).rePay();
                                    } else if ("FAILEDCLOSE".equals(style)) {
                                        ((CounterActivity) mActivity).finish();
                                    } else {
                                        controlDialogInstance.defaultBtnClick(style);
                                    }
                                }

                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                    // Dismissing the error dialog brings the keyboard back for a
                                    // new entry.
                                    mCheckView.showKeyBord();
                                }
                            });

                            ((CounterActivity) mActivity).processErrorControl(reason, (ControlInfo) info, controlDialogInstance);

                        } else {
                            if (mSureButton.getVisibility() == View.GONE) {
                                try {
                                    JDPayLoadingDialog.close();
                                } catch (OutOfMemoryError e) {
                                }
                            } else {
                                try {
                                    mCheckView.setAnimationStop();
                                } catch (OutOfMemoryError e) {
                                }
                            }
                            CPToast.makeText(reason).show();
                        }
                        // canBack is restored in both branches, but only while the fragment is
                        // still attached.
                        mPayData.canBack = true;
                    }
                }

                @Override
                public void onFailure(int errorCode, String reason, String errCode) {
                    AutoBurier.onEvent("1160");
                    // Marks the payment as failed before stopping progress and showing the reason.
                    mPayData.mPayStatus = "JDP_PAY_FAIL";
                    if (mSureButton.getVisibility() == View.GONE) {
                        try {
                            JDPayLoadingDialog.close();
                        } catch (OutOfMemoryError e) {
                        }
                    } else {
                        try {
                            mCheckView.setAnimationStop();
                        } catch (OutOfMemoryError e) {
                        }
                    }
                    mPayData.canBack = true;
                    CPToast.makeText(reason).show();
                }
            });
        }
    }

    // 支付点击事件
	private View.OnClickListener mPayClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// getUnCompeletedName is recorded only when some visible input is empty; the payment
			// is attempted either way.
			AutoBurier.onEvent("0790");
            if (!TextUtils.isEmpty(getUnCompeletedName())){
                AutoBurier.onEvent(getUnCompeletedName());
            }
			// Nothing happens without a counter processor. Channels flagged needTdSigned fetch a
			// signature first, and that result reaches pay through mHandler.
			if (mPayData.counterProcessor != null) {
			    // 获取设备的信息
                if (mPayData != null && mPayData.getCurPayChannel() != null && mPayData.getCurPayChannel().needTdSigned){
                    //无支付密码付款
                    getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
                }else{
                    pay("");
                }
            }
		}
	};

    @Override
    protected boolean onBackPressed() {
        // While fragments are on the back stack, normal back handling pops them. On the root
        // screen, back instead asks whether to abandon the payment.
        int backCount = mActivity.getSupportFragmentManager().getBackStackEntryCount();
        if (backCount > 0) {
            return super.onBackPressed();
        } else {
            return abandonPayDialog();
        }
    }

	/**
	 * 支付按钮是否可点击
	 */
    final void setSureButtonEnable(boolean enable) {
        // Does nothing when the view supplied no sure button.
        if (mSureButton != null) {
            mSureButton.setEnabled(enable);
        }
    }

    /**
     * 无支付密码 设备接口接入
     */
    public synchronized void getJDTDSecurityStringByType(String type) {
		// Resetting isRun and clearing the handler drops any timeout or message still pending from
		// an earlier request, so only this request's result can trigger pay.
		isRun = true;
		mHandler.removeCallbacksAndMessages(null);
	    try {
			// Three-second timeout: if neither SUCCESS nor FINISHI has been handled by then, FAILE
			// pays without a signature. Example: a callback at 1 s pays with the code and sets
			// isRun false, so the message at 3 s is ignored.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					message = new Message();
					message.what = FAILE;
					mHandler.sendMessage(message);
				}
			}, 3000);
		    // Only resultCode 0 and 1 send a message; any other code leaves the outcome to the
		    // timeout.
		    CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity,
				    getResources().getString(R.string.app_name), "",type,
				    new IEncryptCompletionBlock() {
					    @Override
					    public void getEncryptedData(int resultCode,
					                                 String riskCode) {
						    // 字符串加密完成
						    QuanoTorLog.e(QuanoTorLog.TD_SIGNE,"resultCode:"+resultCode);
						    if (resultCode == 0) {
							    // 成功
							    AutoBurier.onEvent("1043");
							    signRiskCode = riskCode;
							    message = new Message();
							    message.what = SUCCESS;
							    mHandler.sendMessage(message);
						    } else if (resultCode == 1) {
							    // 异常/失败
							    AutoBurier.onEvent("1044");
							    signRiskCode = "";
							    message = new Message();
							    message.what = FINISHI;
							    mHandler.sendMessage(message);
						    }
					    }
				    });
	    } catch (Exception e) {
		    // If the service call throws, the timeout posted above still fires and pays without a
		    // signature.
		    AutoBurier.onEvent("1051");
	    }
	}

	/**
	 * Created without a Looper argument, so messages run on the looper of the thread that
	 * constructs the fragment rather than inside the risk callback.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
				    // Each branch checks isRun before paying, so a late message after the first
				    // outcome is dropped.
				    if (isRun){
                        pay(signRiskCode);
                        isRun = false;
                    }
					break;
				case FINISHI:
					if (isRun){
                        //失败
                        pay("");
                        isRun = false;
                    }
					break;
				// The default branch handles FAILE, the timeout, and also records event 1052.
				default:
                    if (isRun){
                        //超时
                        pay("");
                        isRun = false;
                        AutoBurier.onEvent("1052");
                    }
					break;
			}
		}
	};

    /**
     * Shows a confirmation and returns true, so the back press is always consumed. The OK button
     * only dismisses and leaves the payment open; the cancel button abandons the payment, passing
     * extraTdSignedData from the pay info.
     */
    public boolean abandonPayDialog() {
        CPDialog dialog = new CPDialog(mActivity);
        dialog.setBuryName("0540");
        dialog.setMsg(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        // Not cancelable, so the dialog can only be closed through one of its two buttons.
        dialog.setCancelable(false);

        dialog.setOkButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
            }
        });

        dialog.setCancelButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CounterActivity) mActivity).abandonPay(mPayInfo.extraTdSignedData);
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Shows the password tip from PayData when it has text; otherwise hides the tip view so no
     * earlier text stays visible.
     */
    private void initCommonTip(){
        if (mPayData != null && !TextUtils.isEmpty(mPayData.getPwdCommonTip())){
            mCheckView.mCommonTips.setText(mPayData.getPwdCommonTip());
            mCheckView.mCommonTips.setVisibility(View.VISIBLE);
        }else{
            mCheckView.mCommonTips.setVisibility(View.GONE);
        }
    }
}
