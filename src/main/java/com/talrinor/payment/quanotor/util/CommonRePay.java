/*
 * Resubmits a payment using the channel already held in PayData's pay info. rePay either calls pay
 * directly or first asks CPActivity.mJDTDRiskService for signed data. The signed result, an
 * unsigned result or a 3-second timeout all arrive as messages on mHandler, and the isRun flag
 * lets only the first of them call pay. pay builds a CPPayParam from the order parameters and the
 * channel and passes it to payData.counterProcessor.combindPay. Its callbacks then route to server
 * guidance, finishing the payment, the SMS step, an error dialog or a toast.
 */
package com.talrinor.payment.quanotor.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;

public class CommonRePay {

    CPActivity activity;
    CPFragment fragment;
    private CPPayChannel payChannel;
    PayData payData;


    public CommonRePay(CPFragment fragment, PayData payData) {
        this.fragment = fragment;
        // The activity is read once here, so the fragment should already be attached when this
        // object is built; every later callback uses this reference.
        activity = (CPActivity) fragment.getActivity();
        // If the pay info is missing, payChannel stays null and rePay does nothing.
        if (payData.getPayInfo() != null) {
            payChannel = payData.getPayInfo().payChannel;
        }
        this.payData = payData;
    }


    public void rePay() {
        if (payChannel != null) {
            // The signing path is asynchronous: pay is not called here but later from mHandler,
            // once a result or the timeout arrives.
            if (payChannel != null && payChannel.needTdSigned) {
                getJDTDSecurityStringByType(activity, "TDSDK_TYPE_NOTHING_PAYWAY");
            } else {
                pay("");
            }
        }
    }

    /**
     * Message codes for mHandler: SUCCESS carries signed data in signRiskCode, FINISHI means
     * result code 1 without data, and FAILE is the timeout.
     */
    private final int SUCCESS = 1;
    private final int FINISHI = 2;
    private final int FAILE = 3;
    /**
     * Written by the risk callback and read by the handler when it handles SUCCESS.
     */
    String signRiskCode = "";
    Message message = new Message();
    /**
     * Once-only guard for each signing attempt. Whichever message is handled first clears it, so
     * later messages for that attempt are ignored.
     */
    boolean isRun = true;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object.
     * Messages are handled one at a time on that thread, so checking and clearing isRun cannot
     * interleave between messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Example: result code 0 arrives after 1.2 s, pay runs with the signed data
                    // and isRun becomes false. The timeout still fires at 3 s, but its FAILE is
                    // then ignored.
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
                // Any unknown code is treated like the timeout; the event is recorded only when
                // this branch actually triggers pay.
                default:
                    if (isRun) {
                        pay("");
                        isRun = false;
                        AutoBurier.onEvent("1051");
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
            // If the risk call never answers, or answers with a code other than 0 or 1, this
            // delayed FAILE is what eventually triggers an unsigned pay.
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
                    // Only codes 0 and 1 send a message; any other code leaves the outcome to the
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
            // An exception thrown after the timeout was posted is only recorded here; the pending
            // timeout still calls pay("") after 3 seconds.
            AutoBurier.onEvent("1051");
        }
    }


    /**
     * Reads payData and payChannel without null checks at the top, so both must be set; rePay only
     * reaches here when payChannel is non-null.
     */
    public void pay(String tdSignedData) {
        CPPayParam cpPayParam = new CPPayParam();
        cpPayParam.appId = payData.getOrderPayParam().appId;
        cpPayParam.payParam = payData.getOrderPayParam().payParam;

        if (payData != null && payData.isSmallFree()) {
            cpPayParam.payWayType = "freepassword";
        } else {
            cpPayParam.payWayType = null;
        }
        // A null or empty signature is sent as null rather than as an empty string.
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
        // Called after all channel fields are set, so the business type is applied to the
        // completed parameter object.
        payData.setBusinessTypeToPayParam(cpPayParam);
        payData.counterProcessor.combindPay(activity, cpPayParam, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                // Whatever showNetProgress returns is passed back to combindPay as the onStart
                // result.
                return activity.showNetProgress(null);
            }

            @Override
            public void onFinish() {
                activity.dismissProgress();
            }

            @Override
            public void onSuccess(Object payInfo, Serializable s) {
                // In server-guided mode, the SMS text, next method and response are stored in
                // payData before guideByServer, so the guided screen can read them.
                if (payData.isGuideByServer) {
                    if (s != null)
                        payData.smsMessage = s.toString();
                    payData.nextMethod = ((CPPayResponse) payInfo).nextMethod;
                    payData.mPayResponse = (CPPayResponse) payInfo;
                    guideByServer((CPPayResponse) payInfo);
                } else {
                    ((CounterActivity) activity).finishPay((CPPayResponse) payInfo);
                }
            }


            @Override
            public void onSMS(Object payInfo, Serializable s) {
                if (s != null) {
                    payData.smsMessage = s.toString();
                }
                if (payInfo != null && payInfo instanceof CPPayResponse) {
                    payData.mPayResponse = (CPPayResponse) payInfo;
                }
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
                // Verify failures that arrive after the fragment has been removed are dropped, so
                // no dialog or toast is shown.
                if (fragment.isAdded()) {
                    // A dialog is shown only for a ControlInfo with a non-empty controlList; every
                    // other failure becomes a plain toast of the message.
                    if (extData != null && extData instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) extData).controlList)) {
                        final ControlInfo fExtData = (ControlInfo) extData;
                        AutoBurier.onEvent(((ControlInfo) extData).errorCode);
                        PayNewErrorDialog dialog = new PayNewErrorDialog(activity);
                        dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                            @Override
                            public void onMainClick(CheckErrorInfo checkErrorInfo) {
                                // The main button delegates to the ControlInfo, passing the
                                // current fragment and payData.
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
            }

            @Override
            public void onFailure(int for_log, String message, String errCode) {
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
