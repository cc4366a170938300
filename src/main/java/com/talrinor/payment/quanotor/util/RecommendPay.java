/*
 * Switches the payment to a recommended channel and submits it. recommendPay first saves the
 * current pay info into the calling fragment, makes the channel the default and applies its
 * default installment plan and coupon. It then opens pay check, takes the signing path or pays
 * directly. On the signing path CPActivity.mJDTDRiskService is asked for signed data, and a result
 * or a 3-second timeout reaches mHandler, where the isRun flag lets only the first message call
 * pay. pay submits through payData.counterProcessor.combindPay, and on a verify failure or general
 * failure the saved pay info is restored through resetOriginalPayInfo.
 */
package com.talrinor.payment.quanotor.util;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.pay.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheck.PayCheckFragment;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;

public class RecommendPay {
    PayData payData;
    CPActivity activity;
    final CPFragment fragment;
    private CPPayChannel payChannel;

    /**
     * The payChannel argument is the one kept. payData.getPayInfo() must still be non-null because
     * it is dereferenced here.
     */
    public RecommendPay(CPFragment fragment, PayData payData, CPPayChannel payChannel) {
        this.activity = fragment.getCurrentActivity();
        this.payChannel = payData.getPayInfo().payChannel;
        this.payData=payData;
        this.payChannel = payChannel;
        this.fragment = fragment;
    }


    public void recommendPay() {
        // The snapshot must be taken before changeDefaultPayChannel changes the pay info,
        // otherwise a failed payment would restore the already-changed state.
        saveOriginalPayInfo(fragment);
        payData.changeDefaultPayChannel(payChannel);
        PlaneInfo planInfo = payChannel.planInfo;
        // The plan and coupon are applied only when the channel has planInfo and its defaultPlanId
        // matches an installment. A coupon without a matching plan is not applied.
        if (planInfo != null) {
            ChannelInstallment channelInstallment = payChannel.getChannelInstallment(planInfo.defaultPlanId);
            if (channelInstallment != null) {
                // These values go into the shared extraInfo, which pay later copies into the
                // request, so the chosen plan and coupon reach the server.
                payData.getPayInfo().extraInfo.planId = channelInstallment.pid;
                payData.getPayInfo().extraInfo.planPayInfo = channelInstallment.planPayInfo;
                CouponInfo couponInfo = payChannel.couponInfo;
                if (couponInfo != null) {
                    payData.getPayInfo().extraInfo.couponId = couponInfo.defaultCouponId;
                }
            }
        }
        // A channel that needs a password, or bank card details checked, goes to the pay-check
        // screen and is not submitted here.
        if (payChannel.isNeedCheckPwd() || payData.needCheckBankCardInfo(payChannel.bankCardInfo)) {
            ((CounterActivity) activity).toPayCheck();
        } else if (payChannel != null && payChannel.needTdSigned) {
            // Signing is asynchronous; pay runs later from mHandler once a result or the timeout
            // arrives.
            getJDTDSecurityStringByType(activity, "TDSDK_TYPE_NOTHING_PAYWAY");
        } else {
            pay("");
        }
    }

    /**
     * Stores the pay info only in the three known fragment types; other fragments, or missing pay
     * info, store nothing.
     */
    private void saveOriginalPayInfo(@NonNull CPFragment fragment) {
        CPPayInfo payInfo = payData.getPayInfo();
        if (fragment != null && payInfo != null) {
            if (fragment instanceof PayCheckFragment) {
                ((PayCheckFragment) fragment).setPayCheckOriginalPayInfo(payInfo);
            }
            if (fragment instanceof PaySMSFragment) {
                ((PaySMSFragment) fragment).setPaySMSOriginalPayInfo(payInfo);
            }
            if (fragment instanceof PayInfoFragment) {
                ((PayInfoFragment) fragment).setPayInfoOriginalPayInfo(payInfo);
            }
        }
    }

    /**
     * Counterpart of saveOriginalPayInfo; both failure callbacks call it so the fragment returns
     * to the pay info it had before the switch.
     */
    final void resetOriginalPayInfo() {
        if (fragment instanceof PayCheckFragment) {
            ((PayCheckFragment) fragment).resetPayCheckOriginalPayInfo();
        }
        if (fragment instanceof PaySMSFragment) {
            ((PaySMSFragment) fragment).resetPaySMSOriginalPayInfo();
        }
        if (fragment instanceof PayInfoFragment) {
            ((PayInfoFragment) fragment).resetPayInfoOriginalPayInfo();
        }
    }

    /**
     * SUCCESS carries signed data in signRiskCode, FINISHI means result code 1 without data, and
     * FAILE is the timeout.
     */
    private final int SUCCESS = 1;
    private final int FINISHI = 2;
    private final int FAILE = 3;
    String signRiskCode = "";
    Message message = new Message();
    /**
     * Once-only guard for each signing attempt; the first message handled clears it.
     */
    boolean isRun = true;

    /**
     * Bound to the constructing thread's looper, so messages are handled one at a time there and
     * the isRun check cannot interleave between them.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Example: signed data arrives after 0.8 s and pay runs with it. The 3 s FAILE
                    // then finds isRun false and does nothing.
                    if (isRun) {
                        pay(signRiskCode);
                        isRun = false;
                    }
                    break;
                case FINISHI:
                    if (isRun) {
                        pay("");
                        isRun = false;
                    }
                    break;
                case FAILE:
                // Unknown codes are treated as a timeout; the event is recorded only when this
                // branch triggers pay.
                default:
                    if (isRun) {
                        pay("");
                        isRun = false;
                        AutoBurier.onEvent("1052");
                    }

                    break;
            }
        }
    };

    synchronized public void getJDTDSecurityStringByType(CPActivity activity, String type) {
        // Drops the previous attempt's pending timeout and results, then re-arms the once-only
        // guard for this attempt.
        mHandler.removeCallbacksAndMessages(null);
        isRun = true;
        try {
            // Without this delayed FAILE, a risk call that never answers, or answers with a code
            // other than 0 or 1, would never lead to a payment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    message = new Message();
                    message.what = FAILE;
                    mHandler.sendMessage(message);
                }
            }, 3000);

            CPActivity.mJDTDRiskService.payRiskValidationWithData(activity, activity.getResources().getString(R.string.app_name), "", type, new IEncryptCompletionBlock() {

                @Override
                public void getEncryptedData(int resultCode, String encryptedData) {
                    QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultCode);
                    // Only codes 0 and 1 post a message; any other code leaves the outcome to the
                    // timeout.
                    if (resultCode == 0) {
                        AutoBurier.onEvent("1043");
                        signRiskCode = encryptedData;
                        message = new Message();
                        message.what = SUCCESS;
                        mHandler.sendMessage(message);

                    } else if (resultCode == 1) {
                        AutoBurier.onEvent("1044");
                        signRiskCode = "";
                        message = new Message();
                        message.what = FINISHI;
                        mHandler.sendMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown after the timeout was posted is only recorded; the timeout still
            // calls pay("") after 3 seconds.
            AutoBurier.onEvent("1051");
        }
    }


    /**
     * payData and payChannel must be non-null, since both are dereferenced before any check.
     */
    public void pay(String tdSignedData) {
        CPPayParam cpPayParam = new CPPayParam();
        cpPayParam.appId = payData.getOrderPayParam().appId;
        cpPayParam.payParam = payData.getOrderPayParam().payParam;

        // Small password-free payments are tagged "freepassword"; otherwise the field is cleared.
        if (payData != null && payData.isSmallFree()) {
            cpPayParam.payWayType = "freepassword";
        } else {
            cpPayParam.payWayType = null;
        }
        // A null or empty signature is sent as null.
        if (!TextUtils.isEmpty(tdSignedData)) {
            cpPayParam.tdSignedData = tdSignedData;
        } else {
            cpPayParam.tdSignedData = null;
        }
        cpPayParam.payChannelId = payChannel.id;
        cpPayParam.channelSign = payChannel.channelSign;
        cpPayParam.payEnum = payChannel.payEnum;
        cpPayParam.token = payChannel.token;
        cpPayParam.bizMethod = payChannel.bizMethod;

		// Ensures extraInfo is non-null, then replaces it with the pay info's own extraInfo when
		// there is one, which carries any planId and couponId set by recommendPay.
		if (cpPayParam.extraInfo == null) {
            cpPayParam.extraInfo = new CPPayExtraInfo();
        }
        if (payData != null && payData.getPayInfo() != null && payData.getPayInfo().extraInfo != null){
            cpPayParam.extraInfo = payData.getPayInfo().extraInfo;
        }
        // Called after every field is filled, so the business type is applied to the completed
        // request.
        payData.setBusinessTypeToPayParam(cpPayParam);
        payData.counterProcessor.combindPay(activity, cpPayParam, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                return activity.showNetProgress(null);
            }

            @Override
            public void onFinish() {
                activity.dismissProgress();
            }

            @Override
            public void onSuccess(Object payInfo, Serializable s) {
                // In server-guided mode, the SMS text, next method and response are stored in
                // payData before guideByServer reads them.
                if (payData.isGuideByServer) {
                    if (s != null)
                        payData.smsMessage = s.toString();
                    payData.nextMethod = ((CPPayResponse) payInfo).nextMethod;
                    if (s != null)
                        payData.smsMessage = s.toString();
                    payData.mPayResponse = (CPPayResponse) payInfo;
                    guideByServer((CPPayResponse) payInfo);
                } else {
                    ((CounterActivity) activity).finishPay((CPPayResponse) payInfo);
                }
            }


            @Override
            public void onSMS(Object payInfo, Serializable s) {
                if (s != null)
                    payData.smsMessage = s.toString();
                if (payInfo != null && payInfo instanceof CPPayResponse)
                    payData.mPayResponse = (CPPayResponse) payInfo;
                // The SMS screen uses the full view only when the flow came from the bank card
                // view.
                if (payData.isComeFromBankCardView) {
                    payData.mPayViewData.useFullView = true;
                } else {
                    payData.mPayViewData.useFullView = false;
                }
                ((CounterActivity) activity).toSMS();
            }

            @Override
            public void onVerifyFailure(String message, String errCode, Object extData) {
                // Restores the saved pay info first, so the switch to the recommended channel is
                // undone before the error is shown.
                resetOriginalPayInfo();
                // A dialog is shown only for a ControlInfo with a non-empty controlList; every
                // other failure is a plain toast.
                if (extData != null && extData instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) extData).controlList)) {
                    final ControlInfo fExtData = (ControlInfo) extData;
                    AutoBurier.onEvent(((ControlInfo) extData).errorCode);
                    PayNewErrorDialog dialog = new PayNewErrorDialog(activity);
                    dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                        @Override
                        public void onMainClick(CheckErrorInfo checkErrorInfo) {
                            // The main button delegates to the ControlInfo with the current
                            // fragment and payData.
                            fExtData.onButtonClick(fragment, checkErrorInfo, payData);
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    ((CounterActivity) activity).processErrorControl(message, (ControlInfo) extData, dialog);
                } else {
                    CPToast.makeText(message).show();
                }
            }

            @Override
            public void onFailure(int for_log, String message, String errCode) {
                // Network-level failures also undo the channel switch before showing the message.
                resetOriginalPayInfo();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Hands the response to GuideByServerUtil with its nextStep, an empty error message and
     * back-stack entry enabled.
     */
    final void guideByServer(CPPayResponse cpPayResponse) {
        ServerGuideInfo serverGuideInfo = new ServerGuideInfo();
        serverGuideInfo.setContext(activity);
        serverGuideInfo.setPayData(payData);
        serverGuideInfo.setErrorMessage("");
        serverGuideInfo.setNextStep(cpPayResponse.nextStep);
        serverGuideInfo.setAddBackStack(true);
        serverGuideInfo.setData(cpPayResponse);
        GuideByServerUtil.toGuideFragment(serverGuideInfo);

    }

}
