/*
 * Obtains a risk-signing string from the shared CPActivity.mJDTDRiskService, then submits a card
 * payment using the phone number the user entered. getJDTDSecurityStringByType arms a 3-second
 * timeout and starts the risk request. Whichever of timeout, failure or completion comes first
 * clears isRun and posts a message, and the handler then calls pay with whatever signRiskCode
 * holds. pay builds a CPPayParam from the view's pay info and pay data and passes it to the
 * counter processor. Its callbacks toggle the confirm button and progress UI and then go on to
 * password check, SMS, a server-guided step or the finish page.
 */
package com.talrinor.payment.quanotor.counter.ui.pay.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.interf.IMobileFragmentView;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommenPay {
    Handler mHandler;
    IMobileFragmentView mIFragmentView;
    /**
     * Guard shared by the timeout runnable and both risk callbacks: only the first of them to see
     * it true posts a message, so each request leads to one pay call.
     */
    boolean isRun = true;
    /**
     * Not reset between requests, so after a failure or timeout pay receives the value from an
     * earlier success, or the initial empty string.
     */
    String signRiskCode = "";

    private final int SUCCESS = 1;
    private final int FINISHI = 2;
    private final int FAILE = 3;

    /**
     * Reused on each handled message: handleMessage puts the latest signRiskCode into its obj and
     * sets what to SUCCESS before paying.
     */
    Message message = new Message();

    public CommenPay(IMobileFragmentView mIFragmentView) {
        // The no-argument Handler binds to the looper of the constructing thread, so this object
        // must be created on a thread with a looper (normally the UI thread). handleMessage and
        // the timeout then run there.
        this.mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // The branch does not look at msg.what, so FINISHI and FAILE both lead to pay; on
                // failure the risk code is simply whatever signRiskCode already holds.
                if (message != null) {
                    List params = new ArrayList();
                    params.add(signRiskCode);
                    message.obj = params;
                    message.what = SUCCESS;
                    pay(signRiskCode);
                } else {
                    message = new Message();
                    mHandler.sendEmptyMessage(msg.what);
                }
            }
        };
        this.mIFragmentView = mIFragmentView;

    }

    public synchronized void getJDTDSecurityStringByType(CPActivity mActivity, String riskType) {
        // Drops a pending timeout or message from an earlier call so it cannot trigger a pay for
        // this request.
        mHandler.removeCallbacksAndMessages(null);
        isRun = true;

        try {

            // Posted before the risk request, so even if that call throws, the timeout still fires
            // after 3000 ms and the payment goes ahead without new signed data.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRun) {
                        isRun = false;
                        mHandler.sendEmptyMessage(FAILE);
                    }
                }
            }, 3000);

            CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity, mActivity.getResources().getString(R.string.app_name), "", riskType, new JDTDRiskServiceCallBack() {

                @Override
                public void onFailed() {
                    // A callback after the timeout must not pay a second time.
                    if (!isRun) {
                        return;
                    }
                    isRun = false;
                    mHandler.sendEmptyMessage(FAILE);
                }

                @Override
                public void onComplete(String signedData) {
                    if (!isRun) {
                        return;
                    }
                    // The flag is cleared before signRiskCode is stored and the message sent, so a
                    // late timeout finds it false and does nothing.
                    isRun = false;
                    signRiskCode = signedData;
                    mHandler.sendEmptyMessage(FINISHI);
                }
            });
        } catch (Exception e) {
            // Errors from the risk service are only recorded as an event; the already armed
            // timeout carries the flow on to pay.
            AutoBurier.onEvent("1051");
        }
    }

    public void pay(String riskcode) {
        final CPPayParam param = new CPPayParam();
        // Without a bank card there is nothing to pay with, so the call ends silently with no UI
        // change.
        if ((mIFragmentView == null) || (mIFragmentView.getPayInfo() == null)
                || (mIFragmentView.getPayInfo().bankCardInfo == null)) {
            return;
        }
        // A fresh copy is used so the phone number typed into the form overwrites telephone only
        // on the request, not on the card held in pay info.
        param.bankCard = getChannelBankInfo(mIFragmentView.getPayInfo().bankCardInfo);
        param.bankCard.telephone = mIFragmentView.getPhone().getPhoneNumber();
        // "freepassword" is sent only when pay data exists and reports small-amount free pay;
        // otherwise payWayType stays null.
        if ((mIFragmentView.getPaydata() == null) || (!mIFragmentView.getPaydata().isSmallFree())) {
            param.payWayType = null;
        } else {
            param.payWayType = "freepassword";
        }
        // An empty risk code, such as after a timeout with no earlier success, is sent as null
        // rather than as an empty string.
        if (!TextUtils.isEmpty(riskcode)) {
            param.tdSignedData = riskcode;
        } else {
            param.tdSignedData = null;
        }
        param.appId = mIFragmentView.getPaydata().getOrderPayParam().appId;
        param.payParam = mIFragmentView.getPaydata().getOrderPayParam().payParam;
        param.payChannelId = mIFragmentView.getPaydata().getCurPayChannel().id;
        param.payEnum = mIFragmentView.getPaydata().getPayInfo().payChannel.payEnum;
        param.channelSign = mIFragmentView.getPaydata().getPayInfo().payChannel.channelSign;
        param.token = mIFragmentView.getPaydata().getCurPayChannel().token;
        param.bizMethod = mIFragmentView.getPaydata().getPayInfo().payChannel.bizMethod;

        // Must run before the request is sent because it may create param.extraInfo and fill in
        // the coupon payment info.
        setCommonCouponPayInfo(param);

        mIFragmentView.getPaydata().setBusinessTypeToPayParam(param);

        // The request goes through the counter processor held by the pay data. The callbacks below
        // run against the same mIFragmentView, so the screen has to outlive the request.
        mIFragmentView.getPaydata().counterProcessor.combindPay(mIFragmentView.getParentActivity(), param, new CounterResultProcessor() {

            @Override
            public boolean onStart() {

                // The confirm button stays disabled from here until onFinish, so the user cannot
                // send a second payment while one is in flight.
                setSureButtonEnable(false);
                if (mIFragmentView != null) {
                    return mIFragmentView.showUINetProgress(null);
                }
                return true;

            }

            @Override
            public void onFinish() {
                dismissDialog();
                setSureButtonEnable(true);
            }

            @Override
            public void onSuccess(Object data, Serializable extra) {
                dismissDialog();
                // 如果返回的是checkpwd ，跳转到新的界面去 ，否则，按照mPayResponse.nextStep 走流程。
                if ("JDP_CHECKPWD".equals(((CPPayResponse) data).nextStep)) {
                    // The response is saved on pay data so the password-check screen can read it
                    // after toPayCheck.
                    mIFragmentView.getPaydata().mPayResponse = (CPPayResponse) data;
                    ((CounterActivity) (mIFragmentView.getParentActivity())).toPayCheck();
                } else {
                    // The text of extra, if any, becomes smsMessage.
                    String msg = extra != null ? extra.toString() : "";
                    mIFragmentView.getPaydata().smsMessage = msg;
                    // canBack is false only while the guide or finish step is being started, and
                    // is set back to true right after.
                    mIFragmentView.getPaydata().canBack = false;
                    if (mIFragmentView.getPaydata().isGuideByServer) {
                        mIFragmentView.getPaydata().nextMethod = ((CPPayResponse) data).nextMethod;
                        mIFragmentView.getPaydata().mPayResponse = (CPPayResponse) data;
                        guideByServer((CPPayResponse) data);
                    } else {
                        ((CounterActivity) (mIFragmentView.getParentActivity())).finishPay((CPPayResponse) data);
                    }
                    mIFragmentView.getPaydata().canBack = true;

                }


            }

            @Override
            public void onSMS(Object obj, Serializable extra) {
                if ((obj != null) && (obj instanceof CPPayResponse)) {
                    // The response is stored only when it really is a CPPayResponse; the SMS
                    // screen then opens in the compact view.
                    mIFragmentView.getPaydata().mPayResponse = (CPPayResponse) obj;

                }
                String msg = extra != null ? extra.toString() : "";
                mIFragmentView.getPaydata().smsMessage = msg;
                mIFragmentView.getPaydata().mPayViewData.useFullView = false;
                ((CounterActivity) (mIFragmentView.getParentActivity())).toSMS();

            }

            @Override
            public void onVerifyFailure(String code, String message, Object error) {
                dismissDialog();
                // Without a ControlInfo that has a non-empty control list, the failure is shown as
                // a toast of the code argument. Otherwise an error dialog offers the server's
                // control buttons.
                if ((error == null) || !(error instanceof ControlInfo) || ListUtil.isEmpty(((ControlInfo) error).controlList)) {
                    CPToast.makeText(code).show();

                } else {
                    final ControlInfo errorInfo = (ControlInfo) error;
                    PayNewErrorDialog dialog = new PayNewErrorDialog(mIFragmentView.getParentActivity());
                    dialog.setControlListner(new PayNewErrorDialog.ControlListener() {

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onMainClick(CheckErrorInfo controlInfo) {
                            // The dialog's main button delegates to the ControlInfo, which acts on
                            // the fragment and pay data.
                            errorInfo.onButtonClick(mIFragmentView.getFragment(), controlInfo, mIFragmentView.getPaydata());
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    ((CounterActivity) (mIFragmentView.getParentActivity())).processErrorControl(code, (ControlInfo) error, dialog);

                }

            }

            @Override
            public void onFailure(int current, String json, String message) {
                dismissDialog();
                // The toast shows the json argument.
                CPToast.makeText(json).show();
            }
        });

    }

    final void dismissDialog() {

        // Progress is dismissed only while the fragment is still added, so a callback arriving
        // after the screen has left does not touch its UI.
        if ((mIFragmentView != null) && (mIFragmentView.getFragment().isAdded())) {
            mIFragmentView.dismissUINetProgress();
        }
    }

    final void guideByServer(CPPayResponse data) {
        final ServerGuideInfo info = new ServerGuideInfo();

        info.setContext(mIFragmentView.getParentActivity());
        info.setPayData(mIFragmentView.getPaydata());
        info.setErrorMessage("");
        info.setNextStep(data.nextStep);
        // Asks the guide utility to add the next step to the back stack, so back returns to this
        // screen.
        info.setAddBackStack(true);
        info.setData(data);
        GuideByServerUtil.toGuideFragment(info);

    }

    private void setCommonCouponPayInfo(CPPayParam param) {
        if (param.extraInfo == null) {
            param.extraInfo = new CPPayExtraInfo();
        }
        // The coupon info is copied only when a current channel is set and pay info carries a
        // non-empty couponPayInfo; otherwise extraInfo stays empty.
        if ((mIFragmentView.getPaydata().getCurPayChannel() != null) && (mIFragmentView.getPaydata().getPayInfo().extraInfo != null)
                && !TextUtils.isEmpty(mIFragmentView.getPaydata().getPayInfo().extraInfo.getCouponPayInfo())) {
            param.extraInfo.setCouponPayInfo(mIFragmentView.getPaydata().getPayInfo().extraInfo.getCouponPayInfo());
        }

    }

    /**
     * 设置确认按钮状态
     *
     * @param enable 开启或不开启
     */
    final void setSureButtonEnable(boolean enable) {
        // Tolerates a missing view or button, since the payment callbacks can arrive after the
        // screen has changed.
        if ((mIFragmentView != null) && (mIFragmentView.getSureButton() != null)) {
            mIFragmentView.getSureButton().setEnabled(enable);
        }

    }

    private BankCardInfo getChannelBankInfo(BankCardInfo buffer) {
        // Copies field by field into a new card. Any BankCardInfo field not listed here keeps its
        // default in the request.
        BankCardInfo tempCard = new BankCardInfo();
        tempCard.certInfo = buffer.certInfo;
        tempCard.bankCode = buffer.bankCode;
        tempCard.bankCodeEn = buffer.bankCodeEn;
        tempCard.bankName = buffer.bankName;
        tempCard.bankCardType = buffer.bankCardType;
        tempCard.bankCardNum = buffer.bankCardNum;
        tempCard.bankCardNumMask = buffer.bankCardNumMask;
        tempCard.telephone = buffer.telephone;
        tempCard.validYear = buffer.validYear;
        tempCard.validMonth = buffer.validMonth;
        tempCard.cvv2 = buffer.cvv2;
        tempCard.bankServiceTel = buffer.bankServiceTel;
        tempCard.protocolName = buffer.protocolName;
        tempCard.protocolUrl = buffer.protocolUrl;
        tempCard.logo = buffer.logo;
        tempCard.bankDiscountDesc = buffer.bankDiscountDesc;
        tempCard.singleLimit = buffer.singleLimit;
        tempCard.dayLimit = buffer.dayLimit;
        tempCard.phoneEnd = buffer.phoneEnd;
        return tempCard;
    }

}
