/*
 * Drives the SMS-code step of a payment counter: it shows the code-entry view, can resend the SMS,
 * and submits the entered code with the selected channel to the shared counter processor. Request
 * fields come from the PayData received as mUIData and from the activity's last pay response. A
 * result either jumps to the password check, or plays a success animation and then hands off to
 * server-guided navigation or finishes the payment, or shows an error dialog or toast. When risk
 * control is enforced, each button click first goes through riskTdSigned; its callback posts to
 * mHandler, and the isRiskForConfirm flag set by the clicked button decides whether the handler
 * then confirms or resends.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.ui.realname.CardRealNameSuccessFragment;
import com.talrinor.payment.quanotor.counter.ui.realname.CardRealNameSuccessPresenter;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;

/**
 * Fragment for the SMS-code screen. mPayData and mpaySMSView are set in onCreateView, and almost
 * every other method dereferences them without a check, so those methods assume the view was
 * created with a non-null counter processor.
 */
public class PaySMSFragment extends CPFragment {
    /**
     * Holds the input field, sure button and loading animation; each request callback reaches the
     * UI through it.
     */
    PaySMSView mpaySMSView;
    CPPayChannel mCurrentChannel;
    private final int FINISH = 1000;
    /**
     * What codes posted for the risk-signing result. mHandler acts on the success and failure
     * codes only; the finish code falls through to default and does nothing there.
     */
    private final int TD_SIGNED_SUCCESS = 1;
    private final int TD_SIGNED_FINISH = 2;
    private final int TD_SIGNED_FAILURE = 3;
    /**
     * Shared payment state, cast from mUIData in onCreateView; the activity, error dialogs and the
     * real-name presenter receive this same object.
     */
    PayData mPayData = null;
    /**
     * When non-null, this value is used as signResult in every confirm request instead of the
     * signResult from the activity's last pay response.
     */
    String signResultFromServer = null;
    /**
     * Runs on the main thread and receives the risk-signing result from riskTdSigned. The switch
     * reads what from msg, but obj from the shared message field, which riskTdSigned fills just
     * before it sends a copy.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty or null signed result is still passed on, but it is first reported as
                // event 1052. isRiskForConfirm is true after the sure button and false after the
                // resend button, so the same result triggers either useConfirm or repeatSendSMS.
                case TD_SIGNED_SUCCESS://同盾初始化成功
                    if (null == message.obj || "".equals(message.obj.toString())) {
                        AutoBurier.onEvent("1052");
                    }
                    if (mPayData.counterProcessor != null) {
                        if (isRiskForConfirm) {
                            useConfirm(message.obj == null ? null : message.obj.toString());
                        } else {
                            repeatSendSMS(message.obj == null ? null : message.obj.toString());
                        }
                    }
                    break;
                case TD_SIGNED_FAILURE://同盾初始化失败
                    // On failure obj holds the risk code returned by the service; it is reported
                    // as an event, the processor gets failure type -1, and the code is appended to
                    // signRiskCode.
                    AutoBurier.onEvent(message.obj.toString());
                    if (mPayData.counterProcessor != null) {
                        mPayData.counterProcessor.processFailure(-1, null, null);
                    }
                    signRiskCode += message.obj.toString();
                    // Clearing isRun makes the listener in riskTdSigned drop any later callbacks
                    // until the next riskTdSigned call sets it true again.
                    isRun = false;
                    break;
                case TD_SIGNED_FINISH:
                default:
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        // Puts back the channel and extra info saved through setPaySMSOriginalPayInfo, if any,
        // before the base resume logic runs.
        resetPaySMSOriginalPayInfo();
        super.onResume();
        PAY_CODE = null;
        // Initialises the risk-signing data 2000 ms after each resume on the main looper; the
        // click listeners later read it through CPActivity.getTDSignedData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CPActivity.initTDSignedData();
            }
        }, 2000);//延迟两秒初始化同盾
    }

    /**
     * Returns null, so no view and a null mpaySMSView, when the counter processor is missing; the
     * listeners below therefore exist only when a view was built.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPayData = (PayData) mUIData;
        if (mPayData.counterProcessor == null) {
            return null;
        }
        AutoBurier.onEvent(BuryAdapter.getSMSSendName(RunningContext.GLOABLE_NAME));
        mpaySMSView = new PaySMSView(mPayData);
        View view = (ViewGroup) mpaySMSView.onCreateView(mActivity, inflater, container);

        // 当前使用的支付渠道
        mCurrentChannel = mPayData.getCurPayChannel();

        // Both listeners are attached before StartCheckSMSCode so that the view's buttons are live
        // as soon as the code display starts.
        mpaySMSView.setCheckSMSCodeOnClickListerner(mReSendSmsListener);
        mpaySMSView.setSureButtonOnClickListener(mSureClick);
        // 开始显示并刷新验证码
        mpaySMSView.StartCheckSMSCode();

        initCommonTips();
        return view;
    }

    /**
     * The common tip is shown only when PayData carries a non-empty one; otherwise the tip view
     * keeps whatever visibility the layout gave it.
     */
    private void initCommonTips() {
        if(mPayData != null && !TextUtils.isEmpty(mPayData.getSmsCommonTip())){
            mpaySMSView.mCheckCodeCPSms.setMessage(mPayData.getSmsCommonTip());
            mpaySMSView.mCheckCodeCPSms.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 重新获取验证码
     */
    private View.OnClickListener mReSendSmsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QuanoTorLog.e(QuanoTorLog.DEVELOPE_LOG, " PaySMSFragment v.getId= " + v.getId());
            // With enforced risk control the resend is deferred: the flag is set to false so that
            // the mHandler success branch later calls repeatSendSMS with a fresh signed result.
            // Otherwise the currently stored signed data is sent straight away.
            if (mPayData != null && mPayData.isEnforceRiskControl()) {
                isRiskForConfirm = false;
                riskTdSigned(CPActivity.getTDSignedData());
                return;
            }
            repeatSendSMS(CPActivity.getTDSignedData());
        }
    };

    /**
     * 重新获取验证码接口
     */
    final void repeatSendSMS(String message) {
        // Builds a resend request. Channel fields are taken from the first source that applies: a
        // bound bank card, then a combination channel, then the special channel id, then the
        // current pay info. Order-level fields and the business type are added for every path.
        CPPayParam cpPayConfirmParam = new CPPayParam();
        cpPayConfirmParam.extraInfo = new CPPayExtraInfo();
        // An empty risk string is sent as null rather than as an empty value; the same rule is
        // used in every request builder below.
        if (!TextUtils.isEmpty(message)) {
            cpPayConfirmParam.tdSignedData = message;
        } else {
            cpPayConfirmParam.tdSignedData = null;
        }
        // Small password-free payments mark the request with payWayType "freepassword"; for all
        // other payments the field is null.
        if (mPayData != null && mPayData.isSmallFree()) {
            cpPayConfirmParam.payWayType = "freepassword";
        } else {
            cpPayConfirmParam.payWayType = null;
        }
        // Bound-card path: without bankCardInfo it logs and returns, so no SMS is requested. The
        // channel sign is looked up by comBankCardChannelid in the processor's pay config and
        // stays unset when no channel matches.
        if (mPayData.isComeFromBankCardView) {
            if (mPayData == null || mPayData.bankCardInfo == null) {
                QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "bankCardInfo is null");
                return;
            }
            cpPayConfirmParam.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
            cpPayConfirmParam.token = mPayData.comBankCardToken;
            cpPayConfirmParam.payChannelId = mPayData.comBankCardChannelid;
            CPPayChannel channel = null;
            if (mPayData != null && mPayData.counterProcessor != null && mPayData.counterProcessor.getPayConfig() != null) {
                channel = mPayData.counterProcessor.getPayConfig().getPayChannel(mPayData.comBankCardChannelid);
            }
            if (channel != null) {
                cpPayConfirmParam.channelSign = channel.channelSign;
            }
            setCommonCouponPayInfo(cpPayConfirmParam);
        } else if (mPayData.combinChannelInfo != null) {
            CPPayChannel cpPayChannel = mPayData.combinChannelInfo.getCPPayChannel();
            cpPayConfirmParam.payEnum = cpPayChannel.payEnum;

            cpPayConfirmParam.payChannelId = cpPayChannel.id;
            cpPayConfirmParam.token = cpPayChannel.token;
            cpPayConfirmParam.bizMethod = cpPayChannel.bizMethod;
            cpPayConfirmParam.channelSign = cpPayChannel.channelSign;//渠道标识
            cpPayConfirmParam.extraInfo.combinId = mPayData.combinationResponse.topChannel.pid;//组合支付聚合标识

        } else if (mPayData.getCurPayChannel().id.equals("JDP_BAITIAO")) {
            //白条支付校验参数
            cpPayConfirmParam.payEnum = mPayData.getPayInfo().payChannel.payEnum;

            cpPayConfirmParam.token = mPayData.getPayInfo().payChannel.token;
            cpPayConfirmParam.payChannelId = mPayData.getPayInfo().payChannel.id;
            cpPayConfirmParam.channelSign = mPayData.getPayInfo().payChannel.channelSign;
            // The special channel copies coupon id, plan id and plan pay info, but only when the
            // pay info has extraInfo; it does not call setCommonCouponPayInfo.
            if (mPayData.getPayInfo().extraInfo != null) {
                cpPayConfirmParam.extraInfo.couponId = mPayData.getPayInfo().extraInfo.couponId;
                cpPayConfirmParam.extraInfo.planId = mPayData.getPayInfo().extraInfo.planId;
                cpPayConfirmParam.extraInfo.planPayInfo = mPayData.getPayInfo().extraInfo.planPayInfo;//白条专项
            }
        } else {
            // Default path: the current pay channel plus any coupon pay info.
            cpPayConfirmParam.payEnum = mPayData.getPayInfo().payChannel.payEnum;

            cpPayConfirmParam.token = mPayData.getPayInfo().payChannel.token;
            cpPayConfirmParam.payChannelId = mPayData.getPayInfo().payChannel.id;
            cpPayConfirmParam.channelSign = mPayData.getPayInfo().payChannel.channelSign;

            //设置优惠信息
            setCommonCouponPayInfo(cpPayConfirmParam);
        }
        cpPayConfirmParam.payParam = mPayData.getOrderPayParam().payParam;
        cpPayConfirmParam.appId = mPayData.getOrderPayParam().appId;
        mPayData.setBusinessTypeToPayParam(cpPayConfirmParam);
        // The resend result is not used for navigation here: success and failure callbacks are
        // empty, and only verify failures show a toast with the error text.
        mPayData.counterProcessor.reSendSmsPay(mActivity, cpPayConfirmParam, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                return true;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object data, Serializable extraData) {

            }

            @Override
            public void onSMS(Object data, Serializable extraData) {

            }

            @Override
            public void onFailure(int failureType, String message, String resultData) {
            }

            @Override
            public void onVerifyFailure(String error, String status, Object mControlInfo) {
                CPToast.makeText(error).show();
            }

            @Override
            public void onVerifyFailure(String error, Object mControlInfo) {
                CPToast.makeText(error).show();
            }

        });
    }


    /**
     * Ensures extraInfo exists, then copies the coupon pay info only when it is non-empty, so an
     * empty value leaves the request field untouched.
     */
    private void setCommonCouponPayInfo(CPPayConfirmParam confirmParam) {
        if (confirmParam.extraInfo == null) {
            confirmParam.extraInfo = new CPPayExtraInfo();
        }
        if (mPayData.getCurPayChannel() != null && mPayData.getPayInfo().extraInfo != null && !TextUtils.isEmpty(mPayData.getPayInfo().extraInfo.getCouponPayInfo())) {
            confirmParam.extraInfo.setCouponPayInfo(mPayData.getPayInfo().extraInfo.getCouponPayInfo());
        }
    }

    /**
     * Unlike the confirm-param overload, this one neither creates extraInfo nor checks for an
     * empty string. It relies on repeatSendSMS having created extraInfo, and it copies a null or
     * empty coupon value as it is.
     */
    private void setCommonCouponPayInfo(CPPayParam confirmParam) {
        if (mPayData.getCurPayChannel() != null && mPayData.getPayInfo().extraInfo != null) {
            confirmParam.extraInfo.setCouponPayInfo(mPayData.getPayInfo().extraInfo.getCouponPayInfo());
        }
    }

    /**
     * 用已经绑定的其中一张卡支付
     */
    public void useComeBankCard(String message) {
        // Pays with a bound card chosen earlier, using the entered SMS code. It returns silently
        // when the pay config has no channel for comBankCardChannelid or there is no order pay
        // param, and it logs and returns when bankCardInfo is missing.
        final CPPayConfirmParam cpPayConfirmParam = new CPPayConfirmParam();
        if (mPayData != null && mPayData.isSmallFree()) {
            cpPayConfirmParam.payWayType = "freepassword";
        } else {
            cpPayConfirmParam.payWayType = null;
        }
        if (!TextUtils.isEmpty(message)) {
            cpPayConfirmParam.tdSignedData = message;
        } else {
            cpPayConfirmParam.tdSignedData = null;
        }
        CPPayChannel cpPayChannel = null;
        if (mPayData != null && mPayData.counterProcessor != null && mPayData.counterProcessor.getPayConfig() != null) {
            cpPayChannel = mPayData.counterProcessor.getPayConfig().getPayChannel(mPayData.comBankCardChannelid);
        }
        if (cpPayChannel == null || mPayData.getOrderPayParam() == null) {
            return;
        }
        if (mPayData == null || mPayData.bankCardInfo == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "mPayData.bankCardInfo is null");
            return;
        }
        cpPayConfirmParam.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
        // When the looked-up channel id is the add-new-card id, payEnum is sent as null; for any
        // other channel it is copied from the channel.
        if (!"JDPAY_ADD_NEW_CARD".equals(cpPayChannel.id)) {
            cpPayConfirmParam.payEnum = cpPayChannel.payEnum;
        } else {
            cpPayConfirmParam.payEnum = null;
        }
        cpPayConfirmParam.payChannelId = mPayData.comBankCardChannelid;
        cpPayConfirmParam.channelSign = cpPayChannel.channelSign;
        cpPayConfirmParam.token = mPayData.comBankCardToken;
        cpPayConfirmParam.bizMethod = cpPayChannel.bizMethod;
        cpPayConfirmParam.payParam = mPayData.getOrderPayParam().payParam;
        cpPayConfirmParam.appId = mPayData.getOrderPayParam().appId;
        // The SMS code is read from the input view at build time.
        cpPayConfirmParam.activeCode = mpaySMSView.mCheckCodeCPSms.getCheckCode();
        if (signResultFromServer != null) {
            cpPayConfirmParam.signResult = signResultFromServer;
        } else {
            // Fallback signResult comes from the activity's own PayData response, which must be
            // non-null when signResultFromServer is unset.
            cpPayConfirmParam.signResult = ((CounterActivity) mActivity).mPayData.mPayResponse.signResult;
        }
        setCommonCouponPayInfo(cpPayConfirmParam);
        mPayData.setBusinessTypeToPayParam(cpPayConfirmParam);
        // onStart disables the sure button until onFinish re-enables it, which blocks a second
        // submit while a request is in flight.
        mPayData.counterProcessor.combindPay(mActivity, cpPayConfirmParam, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                mpaySMSView.mSureBtn.setEnabled(false);
                // An OutOfMemoryError while starting the animation is swallowed so the request
                // still goes ahead; every animation call below uses the same guard.
                try {
                    mpaySMSView.setAnimationLoading();
                } catch (OutOfMemoryError e) {
                }
                return true;
            }

            @Override
            public void onFinish() {
                mpaySMSView.mSureBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(Object data, Serializable extraData) {
                // The server asked for a password next: the response is stored so that the
                // password page can use it, and the loading animation is stopped before switching
                // pages.
                if ("JDP_CHECKPWD".equals(((CPPayResponse) data).nextStep)) {
                    // 先停止动画再跳转到支付密码页面
                    mPayData.mPayResponse = (CPPayResponse) data;
                    try {
                        mpaySMSView.setAnimationStop();
                    } catch (OutOfMemoryError e) {
                    }
                    ((CounterActivity) mActivity).toPayCheck();
                } else {
                    // canBack stays false during the success animation, and the bound-card
                    // selection is cleared so it is not reused.
                    mPayData.canBack = false;
                    mPayData.clearComBankCard();
                    try {
                        mpaySMSView.setAnimationOk();
                        mpaySMSView.setCircleFinishListenner(new IJdPayCircleListener() {
                            @Override
                            public void isFinished(boolean isFinished) {
                                // Navigation waits for the success animation to end. Server-guided
                                // flows copy the response fields into mPayData before
                                // guideByServer; otherwise authResult in displayData picks the
                                // real-name success page, and if it is absent the payment is
                                // finished.
                                if (mPayData.isGuideByServer) {
                                    // 每一处跳转每次都要更新
                                    mPayData.mPayResponse = (CPPayResponse) data;
                                    mPayData.nextStep = ((CPPayResponse) data).nextStep;
                                    mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                                    mPayData.title = ((CPPayResponse) data).title;
                                    mPayData.signResult = ((CPPayResponse) data).signResult;
                                    mPayData.description = ((CPPayResponse) data).description;
                                    mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                                    mPayData.mPayResponse = (CPPayResponse) data;
                                    CPPayResponse mPayResponse = (CPPayResponse) data;
                                    guideByServer(mPayResponse);
                                } else {
                                    if (data != null && ((CPPayResponse) data).displayData != null && ((CPPayResponse) data).displayData.authResult) {
                                        goToCardRealNameSuccess((CPPayResponse) data);
                                    } else {
                                        ((CounterActivity) mActivity).finishPay((CPPayResponse) data);
                                    }
                                }
                                mPayData.canBack = true;
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        // If the success animation cannot run, the same navigation happens at once
                        // instead of after the animation.
                        if (mPayData.isGuideByServer) {
                            // 每一处跳转每次都要更新
                            mPayData.mPayResponse = (CPPayResponse) data;
                            mPayData.nextStep = ((CPPayResponse) data).nextStep;
                            mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                            mPayData.title = ((CPPayResponse) data).title;
                            mPayData.signResult = ((CPPayResponse) data).signResult;
                            mPayData.description = ((CPPayResponse) data).description;
                            mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                            mPayData.mPayResponse = (CPPayResponse) data;
                            CPPayResponse mPayResponse = (CPPayResponse) data;
                            guideByServer(mPayResponse);
                        } else {
                            if (data != null && ((CPPayResponse) data).displayData != null && ((CPPayResponse) data).displayData.authResult) {
                                goToCardRealNameSuccess((CPPayResponse) data);
                            } else {
                                ((CounterActivity) mActivity).finishPay((CPPayResponse) data);
                            }
                        }
                        mPayData.canBack = true;
                    }
                }
            }

            @Override
            public void onSMS(Object data, Serializable extraData) {
            }

            @Override
            public void onFailure(int failureType, String message, String resultData) {
                try {
                    mpaySMSView.setAnimationStop();
                } catch (OutOfMemoryError e) {
                }
                // Back is allowed again after a failure, and the message from the processor is
                // shown.
                mPayData.canBack = true;
                CPToast.makeText(message).show();
            }

            @Override
            public void onVerifyFailure(String error, String resultData, Object mControlInfo) {
                // The dialog is built only while the fragment is attached. A ControlInfo with a
                // non-empty control list gets an error dialog whose main button calls
                // ControlInfo.onButtonClick with this fragment and mPayData; any other case shows
                // a plain toast.
                if (isAdded()) {
                    try {
                        mpaySMSView.setAnimationStop();
                    } catch (OutOfMemoryError e) {
                    }
                    if (mControlInfo != null && mControlInfo instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) mControlInfo).controlList)) {
                        final ControlInfo info = (ControlInfo) mControlInfo;
                        AutoBurier.onEvent(((ControlInfo) mControlInfo).errorCode);
                        PayNewErrorDialog payNewErrorDialog = new PayNewErrorDialog(mActivity);
                        payNewErrorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                            @Override
                            public void onMainClick(CheckErrorInfo checkErrorInfo) {
                                info.onButtonClick(PaySMSFragment.this, checkErrorInfo, mPayData);
                            }

                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        ((CounterActivity) mActivity).processErrorControl(error, (ControlInfo) mControlInfo, payNewErrorDialog);
                    } else {
                        CPToast.makeText(error).show();
                    }
                }
            }

            @Override
            public void onVerifyFailure(String error) {
                try {
                    mpaySMSView.setAnimationStop();
                } catch (OutOfMemoryError e) {
                }
                CPToast.makeText(error).show();
            }
        });
    }

    String PAY_CODE = null;

    /**
     * 确定按钮点击
     */
    private View.OnClickListener mSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // checkInputCheckCode returning true stops the submit here, so no event is logged and
            // no request is sent.
            if (mpaySMSView.checkInputCheckCode()) {
                return;
            }
            AutoBurier.onEvent(BuryAdapter.getSMSConfirmName(RunningContext.GLOABLE_NAME));
            // Same deferral as resend, but the flag is set to true so that the signed result leads
            // to useConfirm.
            if (mPayData != null && mPayData.isEnforceRiskControl()) {
                isRiskForConfirm = true;
                riskTdSigned(CPActivity.getTDSignedData());
                return;
            }
            useConfirm(CPActivity.getTDSignedData());
        }
    };

    /**
     * The new verify call is used only when the flow is server-guided and the last response names
     * a nextMethod; in every other case the old confirm call is used.
     */
    public void useConfirm(String message) {
        if (mPayData.isGuideByServer) {
            if (mPayData.mPayResponse != null && !TextUtils.isEmpty(mPayData.mPayResponse.nextMethod)) {
                swichMethod(mPayData.mPayResponse.nextMethod, message);
            } else {
                oldPayMethod(message);
            }
        } else {
            oldPayMethod(message);
        }
    }

    /**
     * 接口切换逻辑
     */
    public void swichMethod(String method, String message) {
        // Only "payConfirm" selects newPayMethod; any other name, for example "pay", falls back to
        // oldPayMethod. useConfirm never passes a null or empty name.
        switch (method) {
            case "payConfirm":
                newPayMethod(message);
                break;
            default:
                oldPayMethod(message);
                break;
        }
    }

    /**
     * 老接口调用
     */
    public void oldPayMethod(String message) {
        // Builds and sends a confirm request through confirmNewPay. It logs and returns when
        // PayData, its pay info or its pay channel is missing.
        CPPayConfirmParam cpPayConfirmParam = new CPPayConfirmParam();
        cpPayConfirmParam.extraInfo = new CPPayExtraInfo();
        if (mPayData != null && mPayData.isSmallFree()) {
            cpPayConfirmParam.payWayType = "freepassword";
        } else {
            cpPayConfirmParam.payWayType = null;
        }
        if (!TextUtils.isEmpty(message)) {
            cpPayConfirmParam.tdSignedData = message;
        } else {
            cpPayConfirmParam.tdSignedData = null;
        }
        if (mPayData == null || mPayData.getPayInfo() == null || mPayData.getPayInfo().payChannel == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "payChannel is null");
            return;
        }
        cpPayConfirmParam.payChannelId = mPayData.getPayInfo().payChannel.id;
        cpPayConfirmParam.payEnum = mPayData.getPayInfo().payChannel.payEnum;
        cpPayConfirmParam.channelSign = mPayData.getPayInfo().payChannel.channelSign;
        cpPayConfirmParam.token = mPayData.getPayInfo().payChannel.token;
        cpPayConfirmParam.bizMethod = mPayData.getPayInfo().payChannel.bizMethod;
        cpPayConfirmParam.payParam = mPayData.getOrderPayParam().payParam;
        cpPayConfirmParam.appId = mPayData.getOrderPayParam().appId;
        cpPayConfirmParam.activeCode = mpaySMSView.mCheckCodeCPSms.getCheckCode();
        if (signResultFromServer != null) {
            cpPayConfirmParam.signResult = signResultFromServer;
        } else {
            cpPayConfirmParam.signResult = ((CounterActivity) mActivity).mPayData.mPayResponse.signResult;
        }

        // The message parameter is reused as the payWayType part of the signature: "" for ordinary
        // payments and "freepassword" for small free ones.
        if (TextUtils.isEmpty(cpPayConfirmParam.payWayType)) {
            message = "";
        } else {
            message = cpPayConfirmParam.payWayType;
        }
        // A null channel id becomes "", so the signature input does not contain the text "null"
        // for it.
        if (cpPayConfirmParam.payChannelId == null) {
            cpPayConfirmParam.payChannelId = "";
        }
        // Signature input is channelId + payWayType + nonceStr + timeStamp. For example, channel
        // "C1" with no free-password flag gives "C1" followed by the param's nonce and timestamp.
        // Changing any of these fields after this point would leave signData stale.
        String tempSigndata = cpPayConfirmParam.payChannelId + message + cpPayConfirmParam.nonceStr + cpPayConfirmParam.timeStamp;
        cpPayConfirmParam.signData = Md5Util.md5Lower32("9%58/yz", tempSigndata, "");


        // 判断是否是组合支付，如果是则需要再参数中添加组合支付渠道的参数
        if (mPayData.combinChannelInfo != null) {
            // For combination payments the activity returns the param to send, and the local
            // reference is replaced by it.
            cpPayConfirmParam = ((CounterActivity) mActivity).setCombinPayConfirmParam(cpPayConfirmParam);
        } else {
            // 当前使用的支付渠道
            if (mPayData.getCurPayChannel() != null) {
                // With no current channel, neither coupon nor plan info is added. The special
                // channel copies plan fields, creating extraInfo if needed; other channels get
                // coupon pay info.
                if (mPayData.getCurPayChannel().id.equals("JDP_BAITIAO")) {
                    //白条支付校验参数
                    if (mPayData.getPayInfo().extraInfo != null) {
                        if (cpPayConfirmParam.extraInfo == null) {
                            cpPayConfirmParam.extraInfo = new CPPayExtraInfo();
                        }
                        cpPayConfirmParam.extraInfo.couponId = mPayData.getPayInfo().extraInfo.couponId;
                        cpPayConfirmParam.extraInfo.planId = mPayData.getPayInfo().extraInfo.planId;
                        cpPayConfirmParam.extraInfo.planPayInfo = mPayData.getPayInfo().extraInfo.planPayInfo;//白条专项
                    }
                } else {
                    setCommonCouponPayInfo(cpPayConfirmParam);
                }
            }
        }
        mPayData.setBusinessTypeToPayParam(cpPayConfirmParam);
        // Unlike the bound-card path, success here does not store the response before the password
        // check, and it never routes to the real-name page.
        mPayData.counterProcessor.confirmNewPay(mActivity, cpPayConfirmParam, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                mpaySMSView.mSureBtn.setEnabled(false);
                try {
                    mpaySMSView.setAnimationLoading();
                } catch (OutOfMemoryError e) {
                }
                return true;
            }

            @Override
            public void onFinish() {
                mpaySMSView.mSureBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(Object data, Serializable extraData) {
                if ("JDP_CHECKPWD".equals(((CPPayResponse) data).nextStep)) {
                    try {
                        mpaySMSView.setAnimationStop();
                    } catch (OutOfMemoryError e) {
                    }
                    ((CounterActivity) mActivity).toPayCheck();
                } else {
                    mPayData.canBack = false;
                    try {
                        mpaySMSView.setAnimationOk();
                        mpaySMSView.setCircleFinishListenner(new IJdPayCircleListener() {
                            @Override
                            public void isFinished(boolean isFinished) {
                                if (mPayData.isGuideByServer) {
                                    // 每一处跳转每次都要更新
                                    mPayData.mPayResponse = (CPPayResponse) data;
                                    mPayData.nextStep = ((CPPayResponse) data).nextStep;
                                    mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                                    mPayData.title = ((CPPayResponse) data).title;
                                    mPayData.signResult = ((CPPayResponse) data).signResult;
                                    mPayData.description = ((CPPayResponse) data).description;
                                    mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                                    mPayData.mPayResponse = (CPPayResponse) data;
                                    CPPayResponse mPayResponse = (CPPayResponse) data;
                                    guideByServer(mPayResponse);
                                } else {
                                    ((CounterActivity) mActivity).finishPay((CPPayResponse) data);
                                }
                                mPayData.canBack = true;
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        if (mPayData.isGuideByServer) {
                            // 每一处跳转每次都要更新
                            mPayData.mPayResponse = (CPPayResponse) data;
                            mPayData.nextStep = ((CPPayResponse) data).nextStep;
                            mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                            mPayData.title = ((CPPayResponse) data).title;
                            mPayData.signResult = ((CPPayResponse) data).signResult;
                            mPayData.description = ((CPPayResponse) data).description;
                            mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                            mPayData.mPayResponse = (CPPayResponse) data;
                            CPPayResponse mPayResponse = (CPPayResponse) data;
                            guideByServer(mPayResponse);
                        } else {
                            ((CounterActivity) mActivity).finishPay((CPPayResponse) data);
                        }
                        mPayData.canBack = true;
                    }
                }
            }

            @Override
            public void onSMS(Object data, Serializable extraData) {
            }

            @Override
            public void onFailure(int failureType, String message, String resultData) {
                try {
                    mpaySMSView.setAnimationStop();
                } catch (OutOfMemoryError e) {
                }
                mPayData.canBack = true;
                CPToast.makeText(message).show();
            }

            @Override
            public void onVerifyFailure(String error, String resultData, Object mControlInfo) {
                if (isAdded()) {
                    try {
                        mpaySMSView.setAnimationStop();
                    } catch (OutOfMemoryError e) {
                    }
                    if (mControlInfo != null && mControlInfo instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) mControlInfo).controlList)) {
                        final ControlInfo info = (ControlInfo) mControlInfo;
                        AutoBurier.onEvent(((ControlInfo) mControlInfo).errorCode);
                        PayNewErrorDialog payNewErrorDialog = new PayNewErrorDialog(mActivity);
                        payNewErrorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                            @Override
                            public void onMainClick(CheckErrorInfo checkErrorInfo) {
                                info.onButtonClick(PaySMSFragment.this, checkErrorInfo, mPayData);
                            }

                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        ((CounterActivity) mActivity).processErrorControl(error, (ControlInfo) mControlInfo, payNewErrorDialog);
                    } else {
                        CPToast.makeText(error).show();
                    }
                    // Back is re-enabled after a verify failure, but only while the fragment is
                    // attached.
                    mPayData.canBack = true;
                }
            }

            @Override
            public void onVerifyFailure(String error, Object mControlInfo) {
                try {
                    mpaySMSView.setAnimationStop();
                } catch (OutOfMemoryError e) {
                }
                CPToast.makeText(error).show();
            }
        });

    }

    /**
     * 新支付接口调用
     */
    public void newPayMethod(String message) {
        // Same construction and signature as oldPayMethod, but it uses CPPayParamVerify and
        // payVerify, and it does not check whether the pay channel is null.
        CPPayParamVerify cpPayConfirmParam = new CPPayParamVerify();
        if (mPayData != null && mPayData.isSmallFree()) {
            cpPayConfirmParam.payWayType = "freepassword";
        } else {
            cpPayConfirmParam.payWayType = null;
        }
        if (!TextUtils.isEmpty(message)) {
            cpPayConfirmParam.tdSignedData = message;
        } else {
            cpPayConfirmParam.tdSignedData = null;
        }
        cpPayConfirmParam.payChannelId = mPayData.getPayInfo().payChannel.id;
        cpPayConfirmParam.payEnum = mPayData.getPayInfo().payChannel.payEnum;
        cpPayConfirmParam.channelSign = mPayData.getPayInfo().payChannel.channelSign;
        cpPayConfirmParam.token = mPayData.getPayInfo().payChannel.token;
        cpPayConfirmParam.bizMethod = mPayData.getPayInfo().payChannel.bizMethod;
        cpPayConfirmParam.payParam = mPayData.getOrderPayParam().payParam;
        cpPayConfirmParam.appId = mPayData.getOrderPayParam().appId;
        cpPayConfirmParam.activeCode = mpaySMSView.mCheckCodeCPSms.getCheckCode();
        if (signResultFromServer != null) {
            cpPayConfirmParam.signResult = signResultFromServer;
        } else {
            cpPayConfirmParam.signResult = ((CounterActivity) mActivity).mPayData.mPayResponse.signResult;
        }

        if (TextUtils.isEmpty(cpPayConfirmParam.payWayType)) {
            message = "";
        } else {
            message = cpPayConfirmParam.payWayType;
        }
        if (cpPayConfirmParam.payChannelId == null) {
            cpPayConfirmParam.payChannelId = "";
        }
        String tempSigndata = cpPayConfirmParam.payChannelId + message + cpPayConfirmParam.nonceStr + cpPayConfirmParam.timeStamp;
        // The signature is computed from the same four fields and with the same key argument as in
        // oldPayMethod.
        cpPayConfirmParam.signData = Md5Util.md5Lower32("9%58/yz", tempSigndata, "");


        // 判断是否是组合支付，如果是则需要再参数中添加组合支付渠道的参数
        if (mPayData.combinChannelInfo != null) {
            // The cast requires setCombinPayConfirmParam to return the same CPPayParamVerify type
            // it received; any other type throws ClassCastException.
            cpPayConfirmParam = (CPPayParamVerify) ((CounterActivity) mActivity).setCombinPayConfirmParam(cpPayConfirmParam);
        } else {
            // 当前使用的支付渠道
            if (mPayData.getCurPayChannel() != null) {
                if (mPayData.getCurPayChannel().id.equals("JDP_BAITIAO")) {
                    //白条支付校验参数
                    if (mPayData.getPayInfo().extraInfo != null) {
                        if (cpPayConfirmParam.extraInfo == null) {
                            cpPayConfirmParam.extraInfo = new CPPayExtraInfo();
                        }
                        cpPayConfirmParam.extraInfo.couponId = mPayData.getPayInfo().extraInfo.couponId;
                        cpPayConfirmParam.extraInfo.planId = mPayData.getPayInfo().extraInfo.planId;
                        cpPayConfirmParam.extraInfo.planPayInfo = mPayData.getPayInfo().extraInfo.planPayInfo;//白条专项
                    }
                } else {
                    setCommonCouponPayInfo(cpPayConfirmParam);
                }
            }
        }
        mPayData.setBusinessTypeToPayParam(cpPayConfirmParam);
        mPayData.counterProcessor.payVerify(mActivity, cpPayConfirmParam, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                mpaySMSView.mSureBtn.setEnabled(false);
                try {
                    mpaySMSView.setAnimationLoading();
                } catch (OutOfMemoryError e) {
                }
                return true;
            }

            @Override
            public void onFinish() {
                mpaySMSView.mSureBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(Object data, Serializable extraData) {
                // The response is stored before the password page opens, so that page sees the
                // latest server step.
                if ("JDP_CHECKPWD".equals(((CPPayResponse) data).nextStep)) {
                    // 每一处跳转每次都要更新
                    mPayData.mPayResponse = (CPPayResponse) data;
                    try {
                        mpaySMSView.setAnimationStop();
                    } catch (OutOfMemoryError e) {
                    }
                    ((CounterActivity) mActivity).toPayCheck();
                } else {
                    mPayData.canBack = false;
                    try {
                        mpaySMSView.setAnimationOk();
                        mpaySMSView.setCircleFinishListenner(new IJdPayCircleListener() {
                            @Override
                            public void isFinished(boolean isFinished) {
                                if (mPayData.isGuideByServer) {
                                    // 每一处跳转每次都要更新
                                    mPayData.mPayResponse = (CPPayResponse) data;
                                    mPayData.nextStep = ((CPPayResponse) data).nextStep;
                                    mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                                    mPayData.title = ((CPPayResponse) data).title;
                                    mPayData.signResult = ((CPPayResponse) data).signResult;
                                    mPayData.description = ((CPPayResponse) data).description;
                                    mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                                    mPayData.mPayResponse = (CPPayResponse) data;
                                    CPPayResponse mPayResponse = (CPPayResponse) data;
                                    guideByServer(mPayResponse);
                                } else {
                                    ((CounterActivity) mActivity).finishPay((CPPayResponse) data);
                                }
                                mPayData.canBack = true;
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        if (mPayData.isGuideByServer) {
                            // 每一处跳转每次都要更新
                            mPayData.mPayResponse = (CPPayResponse) data;
                            mPayData.nextStep = ((CPPayResponse) data).nextStep;
                            mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                            mPayData.title = ((CPPayResponse) data).title;
                            mPayData.signResult = ((CPPayResponse) data).signResult;
                            mPayData.description = ((CPPayResponse) data).description;
                            mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                            mPayData.mPayResponse = (CPPayResponse) data;
                            CPPayResponse mPayResponse = (CPPayResponse) data;
                            guideByServer(mPayResponse);
                        } else {
                            ((CounterActivity) mActivity).finishPay((CPPayResponse) data);
                        }
                        mPayData.canBack = true;
                    }
                }
            }

            @Override
            public void onSMS(Object data, Serializable extraData) {
            }

            @Override
            public void onFailure(int failureType, String message, String resultData) {
                try {
                    mpaySMSView.setAnimationStop();
                } catch (OutOfMemoryError e) {
                }
                mPayData.canBack = true;
                CPToast.makeText(message).show();
            }

            @Override
            public void onVerifyFailure(String error, String resultData, Object mControlInfo) {
                if (isAdded()) {
                    try {
                        mpaySMSView.setAnimationStop();
                    } catch (OutOfMemoryError e) {
                    }
                    if (mControlInfo != null && mControlInfo instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) mControlInfo).controlList)) {
                        final ControlInfo info = (ControlInfo) mControlInfo;
                        AutoBurier.onEvent(((ControlInfo) mControlInfo).errorCode);
                        PayNewErrorDialog payNewErrorDialog = new PayNewErrorDialog(mActivity);
                        payNewErrorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                            @Override
                            public void onMainClick(CheckErrorInfo checkErrorInfo) {
                                info.onButtonClick(PaySMSFragment.this, checkErrorInfo, mPayData);
                            }

                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        ((CounterActivity) mActivity).processErrorControl(error, (ControlInfo) mControlInfo, payNewErrorDialog);
                    } else {
                        CPToast.makeText(error).show();
                    }
                    mPayData.canBack = true;
                }
            }

            @Override
            public void onVerifyFailure(String error) {
                try {
                    mpaySMSView.setAnimationStop();
                } catch (OutOfMemoryError e) {
                }
                CPToast.makeText(error).show();
            }
        });

    }

    private void setSuccessView() {
        if (mpaySMSView.mInputView == null || mpaySMSView.mSuccessView == null) {
            return;
        }
        mpaySMSView.mInputView.setVisibility(View.GONE);
        mpaySMSView.mSuccessView.setVisibility(View.VISIBLE);
    }

    /**
     * 返回栈为空时弹出放弃支付对话框
     */
    @Override
    protected boolean onBackPressed() {
        // Back is consumed and the abandon dialog shown only when the activity's back stack is
        // empty; otherwise the base handling applies.
        if (mActivity.getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            boolean res = abandonPayDialog();
            return res;
        }
        return super.onBackPressed();
    }

    public boolean abandonPayDialog() {
        // The dialog cannot be dismissed by back or outside touch, so the user must choose a
        // button. OK hands mPayData and the dialog to PayAbandonBusiness; the other button marks
        // the status JDP_PAY_CANCEL and ends through payStatusFinish.
        final CPDialog abandonPayDlg = new CPDialog(mActivity);
        abandonPayDlg.setBuryName("0540");
        abandonPayDlg.setMsg(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        abandonPayDlg.setCancelable(false);
        abandonPayDlg.setOkButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayAbandonBusiness.abandonPay(mActivity).setBuryName("0590").setPayData(mPayData)
                                .abandonPay(abandonPayDlg);
                    }
                });
        abandonPayDlg.setCancelButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPayData.mPayStatus = "JDP_PAY_CANCEL";
                        ((CounterActivity) mActivity).payStatusFinish(null, null);
                    }
                });
        abandonPayDlg.show();
        // Always reports the back press as handled once the dialog is shown.
        return true;
    }


    /**
     * Starts one risk-signing round: it resets the error code and reopens isRun, arms a 3000 ms
     * timeout, then asks the risk service to validate using the given signed data. If the call
     * throws, the exception is logged, event 1051 is reported, and no result reaches mHandler, so
     * the click sends nothing.
     */
    public synchronized void riskTdSigned(String message) {
        signRiskCode = "";
        isRun = true;
        try {
            //3s后同盾仍无响应时发送超时消息
            freePayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timeout changes what on the shared message and posts a copy to
                    // freePayHandler, which only runs the base handleMessage.
                    PaySMSFragment.this.message.what = TD_SIGNED_FINISH;
                    freePayHandler.sendMessage(Message.obtain(PaySMSFragment.this.message));
                }
            }, 3000);
            JDTDRiskPolicyListener dtRiskPolicyListener = new JDTDRiskPolicyListener() {
                @Override
                public void onRiskValidationCallback(CallbackRiskCode callbackRiskCode) {
                    // 仅在首次执行时填充同盾信息
                    if (isRun) {
                        if (callbackRiskCode.getResult() != null) {
                            PaySMSFragment.this.message.obj = callbackRiskCode.getResult();
                            PaySMSFragment.this.message.what = TD_SIGNED_SUCCESS;
                        } else {
                            PaySMSFragment.this.message.obj = callbackRiskCode.getCode();
                            PaySMSFragment.this.message.what = TD_SIGNED_FAILURE;
                        }
                        // Message.obtain(Message) posts a copy, so the shared template is never
                        // itself queued and can be refilled on the next callback.
                        mHandler.sendMessage(Message.obtain(PaySMSFragment.this.message));
                    }
                }
            };
            CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity, getResources().getString(R.string.app_name), "", message, dtRiskPolicyListener);
        } catch (Exception e) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
            AutoBurier.onEvent("1051");
        }
    }

    /**
     * Template whose what and obj are filled by the risk callback and the timeout; the handlers
     * receive copies of it.
     */
    Message message = new Message();
    Handler freePayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    boolean isRun = true;
    /**
     * True when the pending risk round came from the sure button, false when it came from resend.
     */
    boolean isRiskForConfirm = false;

    // 同盾返回错误码值
    String signRiskCode = "";

    /**
     * 根据后台返回的值跳转到对应的界面
     */
    final void guideByServer(CPPayResponse mPayResponse) {
        // Packs the response into a ServerGuideInfo; its nextStep picks the target page. The error
        // text is empty and the target is allowed onto the back stack.
        ServerGuideInfo mServerGuideInfo = new ServerGuideInfo();
        mServerGuideInfo.setContext(getActivity());
        mServerGuideInfo.setPayData(mPayData);
        mServerGuideInfo.setErrorMessage("");
        // 对应的跳转页面
        mServerGuideInfo.setNextStep(mPayResponse.nextStep);
        // 是否可以回退
        mServerGuideInfo.setAddBackStack(true);
        mServerGuideInfo.setData(mPayResponse);
        GuideByServerUtil.toGuideFragment(mServerGuideInfo);
    }

    /**
     * 实名认证后成功界面
     */
    public void goToCardRealNameSuccess(CPPayResponse mPayResponse) {
        // Records success and the response on the shared PayData before the real-name success page
        // opens. The presenter is built with that fragment and mPayData and is not kept here.
        mPayData.mPayResponse = mPayResponse;
        mPayData.mPayStatus = "JDP_PAY_SUCCESS";
        CardRealNameSuccessFragment cardRealNameSuccessFragment = new CardRealNameSuccessFragment();
        new CardRealNameSuccessPresenter(cardRealNameSuccessFragment, mPayData);
        mActivity.startFragment(cardRealNameSuccessFragment);
    }

    /**
     * Pay channel and extra info saved by setPaySMSOriginalPayInfo, held until the next onResume
     * writes them back into mPayData.
     */
    private CPPayChannel mOriginalPayChannel;
    private CPPayExtraInfo mOriginalExtraInfo;

    /**
     * Keeps the references from the given pay info; cpPayInfo must be non-null.
     */
    public void setPaySMSOriginalPayInfo(CPPayInfo cpPayInfo) {
        this.mOriginalPayChannel = cpPayInfo.payChannel;
        this.mOriginalExtraInfo = cpPayInfo.extraInfo;
    }

    public void resetPaySMSOriginalPayInfo() {
        // Restores once and then clears both fields, so later resumes do not write them again. The
        // extra info is passed on even when it is null.
        if (mOriginalPayChannel != null) {
            mPayData.resetDefaultPayInfo(mOriginalPayChannel, mOriginalExtraInfo);
            mOriginalPayChannel = null;
            mOriginalExtraInfo = null;
        }
    }
}
