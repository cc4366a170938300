/*
 * Collects a birthday from the user as an extra check and submits the payment with it. A click
 * first asks the risk service on CPActivity for signed device data, with a 3000 ms timeout tracked
 * through mHandler and isRun. Each state the risk callback handles then calls pay, which picks the
 * older confirm request or the newer verify request. Both requests copy channel and order fields
 * from mPayData, add the typed birthday and an MD5 sign, and send them through counterProcessor.
 * The callbacks then route to the password page, a server-guided fragment, the SMS page or
 * finishPay on CounterActivity, or show an error.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;
import java.util.Map;

/**
 * Expects mUIData to be a PayData and mActivity to be a CounterActivity, because both are cast
 * without checks.
 */
public class PayCheckBirthdayFragment extends CPFragment {
    /**
     * Codes for mHandler: SUCCESS comes from risk state 0, FINISHI from states 1, 2 and 4, and
     * FAILE from the timeout runnable. The handler treats all three the same way.
     */
    private final int SUCCESS = 1;
    private final int FINISHI = 2;
    private final int FAILE = 3;
    PayData mPayData = null;
    private View mView = null;
    PayCheckBirthdayView mPayCheckBirthdayView = null;
    private PayViewData mPayViewData = null;
    String signRiskCode = "";
    /**
     * A template reused for every send. Message.obtain(message) copies it, so only the copy is
     * queued and the template's what field is just scratch space.
     */
    Message message = new Message();
    /**
     * Is true while a risk check is pending. checkBirthDayGetTdSignedData sets it to true and any
     * handled message sets it to false. Whichever of the timeout or the risk callback sees it true
     * first queues a message; later arrivals queue none.
     */
    boolean isRun = true;
    /**
     * Bound to the looper of the thread that builds the fragment. Every case only clears isRun, so
     * these messages change no other state.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    isRun = false;

                    break;
                case FINISHI:
                    isRun = false;

                    break;
                case FAILE:
                    isRun = false;

                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
        Bundle paramBundle) {
        // With no counterProcessor, no view is returned and no click listener is set, so the pay
        // flow can never start.
        mPayData = (PayData) this.mUIData;

        if (mPayData.counterProcessor == null) {
            return null;
        }
        this.mPayViewData = mPayData.mPayViewData;
        CPPayConfig config = mPayData.counterProcessor.getPayConfig();
        // Copies the order amount into the view data before PayCheckBirthdayView is built, so the
        // view is created with the config's amount.
        if (config != null && config.orderDisInfo != null) {
            this.mPayViewData.amount = config.orderDisInfo.amount;
        }
        this.mPayCheckBirthdayView = new PayCheckBirthdayView(this.mPayViewData, this.mPayData);

        mView = mPayCheckBirthdayView.onCreateView(this.mActivity, this, paramLayoutInflater, paramViewGroup);

        // Must come after the view is created, because it hands the listener to
        // mPayCheckBirthdayView.
        setPayClick();

        return this.mView;
    }

    public void setPayClick() {
        this.mPayCheckBirthdayView.setNextClick(this.mPayClick);
    }

    /**
     * The next button starts the risk check with a null password. The signed data it returns
     * reaches pay().
     */
    private View.OnClickListener mPayClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            checkBirthDayGetTdSignedData(null);
        }
    };

    /**
     * Uses the newer request only when the flow is server-guided and the last response names a
     * non-empty nextMethod. For example, isGuideByServer true with nextMethod "payConfirm" goes to
     * newPayMethod, while an empty nextMethod or a flow that is not server-guided goes to
     * oldPayMethod.
     */
    public void pay(String tdSignedData) {
        if (mPayData.isGuideByServer) {
            if (mPayData.mPayResponse != null && !TextUtils.isEmpty(mPayData.mPayResponse.nextMethod)) {
                String nextMethod = mPayData.mPayResponse.nextMethod;
                swichMethod(nextMethod, tdSignedData);
            } else {
                oldPayMethod(tdSignedData);
            }
        } else {
            oldPayMethod(tdSignedData);
        }
    }

    /**
     * Only "payConfirm" selects the verify request. Any other value falls back to the older
     * confirm request.
     */
    public void swichMethod(String nextMethod, String tdSignedData) {
        switch (nextMethod) {
            case "payConfirm":
                newPayMethod(tdSignedData);
                break;
            default:
                oldPayMethod(tdSignedData);
                break;
        }
    }

    public void oldPayMethod(String tdSignedData) {
        CPPayConfirmParam param = new CPPayConfirmParam();
        // Empty signed data is normalised to null, so "" and null are sent the same way.
        if (!TextUtils.isEmpty(tdSignedData)) {
            param.tdSignedData = tdSignedData;
        } else {
            param.tdSignedData = null;
        }
        // Small password-free payments are marked with payWayType "freepassword". Otherwise the
        // field is null, and that also leaves it out of the sign below.
        if (mPayData != null && mPayData.isSmallFree()) {
            // 小额面密
            param.payWayType = "freepassword";
        } else {
            param.payWayType = null;
        }
        param.payChannelId = mPayData.getPayInfo().payChannel.id;
        param.payEnum = mPayData.getPayInfo().payChannel.payEnum;
        param.channelSign = mPayData.getPayInfo().payChannel.channelSign;
        param.token = mPayData.getPayInfo().payChannel.token;
        param.bizMethod = mPayData.getPayInfo().payChannel.bizMethod;
        param.payParam = mPayData.getOrderPayParam().payParam;
        param.appId = mPayData.getOrderPayParam().appId;
        // The birthday is read straight from the edit widget at send time, so the request carries
        // whatever the user has typed.
        param.birthDay = mPayCheckBirthdayView.mEditBirthday.getBirthday();

        // Builds the sign input as payChannelId + payWayType (or "" when there is none) + nonceStr
        // + timeStamp. For example, channel "12" with small-free on gives "12freepassword"
        // followed by the nonce and the timestamp.
        String value = "";
        if (!TextUtils.isEmpty(param.payWayType)) {
            value = param.payWayType;
        }
        // Without this, a null id would be concatenated as the text "null" in the sign input.
        if (param.payChannelId == null) {
            param.payChannelId = "";
        }
        param.signData =
            Md5Util.md5Lower32("<SIGN_KEY>", param.payChannelId + value + param.nonceStr + param.timeStamp, "");

        // For combined-channel payments, CounterActivity may return a different param object, and
        // that object is the one sent. The sign was computed before this call.
        if (mPayData.combinChannelInfo != null) {
            param = ( (CounterActivity) mActivity ).setCombinPayConfirmParam(param);
        }
        // The business type is applied to the final param object, after any combined-channel
        // replacement.
        mPayData.setBusinessTypeToPayParam(param);
        mPayData.counterProcessor.confirmNewPay(this.mActivity, param, new CounterResultProcessor() {

            @Override
            public boolean onStart() {
                try {
                    // An OutOfMemoryError from the animation is swallowed, so a failed animation
                    // never blocks the request.
                    mPayCheckBirthdayView.setAnimationLoading();
                } catch (OutOfMemoryError oom) {

                }
                return true;
            }

            @Override
            public void onFinish() {
                // Only checks that the fragment is still attached; it does no work.
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onSuccess(Object data, Serializable response) {
                if (!isAdded()) {
                    return;
                }
                // Success has three routes: a nextStep equal to the literal tested here leads to
                // the password check, a server-guided flow leads to a guide fragment, and anything
                // else finishes the payment.
                if ("JDP_CHECKPWD".equals( ( (CPPayResponse) data ).nextStep )) {
                    // The response is stored before toPayCheck, so the password page can read it
                    // from mPayData.
                    mPayData.mPayResponse = (CPPayResponse) data;
                    try {
                        mPayCheckBirthdayView.setAnimationStop();
                    } catch (OutOfMemoryError oom) {
                    }
                    ( (CounterActivity) mActivity ).toPayCheck();
                } else if (mPayData.isGuideByServer) {
                    // Copies the server-guided fields into mPayData before building
                    // ServerGuideInfo. GuideByServerUtil then opens the fragment named by nextStep
                    // and adds it to the back stack.
                    mPayData.nextStep = ((CPPayResponse) data).nextStep;
                    mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                    mPayData.title = ((CPPayResponse) data).title;
                    mPayData.signResult = ((CPPayResponse) data).signResult;
                    mPayData.description = ((CPPayResponse) data).description;
                    mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                    mPayData.mPayResponse = (CPPayResponse) data;
                    // The response's toString is stored as the SMS message, or an empty string
                    // when the response is null.
                    String smsString = (null != response) ? response.toString() : "";
                    mPayData.smsMessage = smsString;

                    ServerGuideInfo info = new ServerGuideInfo();
                    info.setContext(getActivity());
                    info.setPayData(mPayData);
                    info.setErrorMessage("");
                    info.setNextStep(mPayData.nextStep);
                    info.setAddBackStack(true);
                    info.setData( (CPPayResponse) data);

                    GuideByServerUtil.toGuideFragment(info);
                } else {
                    // finishPay runs only when the success circle animation ends. If the animation
                    // runs out of memory, finishPay runs at once instead.
                    try {
                        mPayCheckBirthdayView.setAnimationOk();
                        mPayCheckBirthdayView.setCircleFinishListenner(new PayNewCircle.CircleFinishListenner() {

                            @Override
                            public void onFinish() {
                                ( (CounterActivity) mActivity ).finishPay( ( (CPPayResponse) data));
                            }
                        });

                    } catch (OutOfMemoryError oom) {
                        ( (CounterActivity) mActivity ).finishPay( ( (CPPayResponse) data));
                        // Set only on the out-of-memory route, after finishPay has already been
                        // called.
                        mPayData.canBack = true;
                    }

                }
            }

            @Override
            public void onVerifyFailure(String errorMessage, String errorCode, Object data) {
                // A late callback for a detached fragment is ignored here, before the animation
                // stops.
                if (!isAdded()) {
                    return;
                }
                try {
                    mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError oom) {

                }
                // A dialog is shown only for ControlInfo with a non-empty control list. Any other
                // failure, including null data, falls back to a toast of errorMessage.
                if (data != null && data instanceof ControlInfo &&
                    !ListUtil.isEmpty( ( (ControlInfo) data).controlList)) {
                    final ControlInfo controlInfo = (ControlInfo) data;
                    // Logs an event keyed by the server's error code before the dialog is built.
                    AutoBurier.onEvent( ( (ControlInfo) data).errorCode);
                    PayNewErrorDialog errorDialog = new PayNewErrorDialog(mActivity);

                    errorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onMainClick(CheckErrorInfo errorInfo) {
                            // The main button hands this fragment and mPayData to ControlInfo, so
                            // the chosen control action can act on this payment screen.
                            controlInfo.onButtonClick(PayCheckBirthdayFragment.this, errorInfo, mPayData);

                        }

                        @Override
                        public void onShow() {
                        }

                    });

                    ( (CounterActivity) mActivity ).processErrorControl(errorMessage, (ControlInfo) data, errorDialog);

                } else {
                    CPToast.makeText(errorMessage).show();
                }
            }

            @Override
            public void onSMS(Object data, Serializable response) {
                try {
                    mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError oom) {

                }
                // The stored response is replaced only when data really is a CPPayResponse;
                // otherwise the previous response is kept.
                if (data != null && data instanceof CPPayResponse) {
                    mPayData.mPayResponse = (CPPayResponse) data;
                }
                String smsString = (null != response) ? response.toString() : "";
                mPayData.smsMessage = smsString;
                // The full view is turned off before CounterActivity switches to the SMS page.
                mPayData.mPayViewData.useFullView = false;
                ( (CounterActivity) mActivity ).toSMS();
            }

            @Override
            public void onFailure(int requestCode, String errorMessage, String errorCode) {
                try {
                    mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError oom) {

                }
                CPToast.makeText(errorMessage).show();
            }
        });
    }

    /**
     * Sends the same channel, order, birthday, signed-data and payWayType fields as oldPayMethod,
     * in a CPPayParamVerify, through payVerify. It uses the same sign rule and the same result
     * routing.
     */
    public void newPayMethod(String tdSignedData) {
        CPPayParamVerify param = new CPPayParamVerify();
        param.payChannelId = mPayData.getPayInfo().payChannel.id;
        param.payEnum = mPayData.getPayInfo().payChannel.payEnum;
        param.channelSign = mPayData.getPayInfo().payChannel.channelSign;
        param.token = mPayData.getPayInfo().payChannel.token;
        param.bizMethod = mPayData.getPayInfo().payChannel.bizMethod;
        param.payParam = mPayData.getOrderPayParam().payParam;
        param.appId = mPayData.getOrderPayParam().appId;
        param.birthDay = mPayCheckBirthdayView.mEditBirthday.getBirthday();
        if (!TextUtils.isEmpty(tdSignedData)) {
            param.tdSignedData = tdSignedData;
        } else {
            param.tdSignedData = null;
        }
        if (mPayData != null && mPayData.isSmallFree()) {
            // 小额面密
            param.payWayType = "freepassword";
        } else {
            param.payWayType = null;
        }
        String value = "";
        if (!TextUtils.isEmpty(param.payWayType)) {
            value = param.payWayType;
        }
        if (param.payChannelId == null) {
            param.payChannelId = "";
        }
        // Same sign input as the confirm request: channel id, payWayType or "", nonceStr and
        // timeStamp, joined in that order.
        param.signData = Md5Util.md5Lower32("<SIGN_KEY>", param.payChannelId + value + param.nonceStr + param.timeStamp, "");

        if (mPayData.combinChannelInfo != null) {
            // The combined-channel result is cast back, so it must still be a CPPayParamVerify for
            // this request.
            param = (CPPayParamVerify) ( (CounterActivity) mActivity ).setCombinPayConfirmParam(param);
        }
        mPayData.setBusinessTypeToPayParam(param);
        mPayData.counterProcessor.payVerify(this.mActivity, param, new CounterResultProcessor() {

            @Override
            public boolean onStart() {
                try {
                    mPayCheckBirthdayView.setAnimationLoading();
                } catch (OutOfMemoryError oom) {

                }
                return true;
            }

            @Override
            public void onFinish() {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onSuccess(Object data, Serializable response) {
                if (!isAdded()) {
                    return;
                }
                // Unlike the confirm path, null data is checked before reading nextStep. Null data
                // then reaches the later branches.
                if (data != null && "JDP_CHECKPWD".equals( ( (CPPayResponse) data).nextStep)) {
                    mPayData.mPayResponse = (CPPayResponse) data;
                    try {
                        mPayCheckBirthdayView.setAnimationStop();
                    } catch (OutOfMemoryError oom) {

                    }
                    ( (CounterActivity) mActivity ).toPayCheck();
                } else if (mPayData.isGuideByServer) {
                    // This path stops the loading animation before opening the server-guided
                    // fragment; the confirm path does not.
                    try {
                        mPayCheckBirthdayView.setAnimationStop();
                    } catch (OutOfMemoryError oom) {
                    }

                    mPayData.nextStep = ((CPPayResponse) data).nextStep;
                    mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
                    mPayData.title = ((CPPayResponse) data).title;
                    mPayData.signResult = ((CPPayResponse) data).signResult;
                    mPayData.description = ((CPPayResponse) data).description;
                    mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                    mPayData.mPayResponse = (CPPayResponse) data;
                    String smsString = (null != response) ? response.toString() : "";
                    mPayData.smsMessage = smsString;

                    ServerGuideInfo info = new ServerGuideInfo();
                    info.setContext(getActivity());
                    info.setPayData(mPayData);
                    info.setErrorMessage("");
                    info.setNextStep(mPayData.nextStep);
                    info.setAddBackStack(true);
                    info.setData( (CPPayResponse) data);

                    GuideByServerUtil.toGuideFragment(info);
                } else {
                    try {
                        mPayCheckBirthdayView.setAnimationOk();
                        // As in the confirm path, finishPay waits for the circle animation, or
                        // runs at once if the animation runs out of memory.
                        mPayCheckBirthdayView.setCircleFinishListenner(new PayNewCircle.CircleFinishListenner() {

                            @Override
                            public void onFinish() {
                                ( (CounterActivity) mActivity ).finishPay( ( (CPPayResponse) data));
                            }
                        });

                    } catch (OutOfMemoryError oom) {
                        ( (CounterActivity) mActivity ).finishPay( ( (CPPayResponse) data));
                        mPayData.canBack = true;
                    }
                }
            }

            @Override
            public void onVerifyFailure(String errorMessage, String errorCode, Object data) {
                if (!isAdded()) {
                    return;
                }
                try {
                    mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError oom) {

                }
                if (data != null && data instanceof ControlInfo &&
                    !ListUtil.isEmpty( ( (ControlInfo) data).controlList)) {
                    final ControlInfo controlInfo = (ControlInfo) data;
                    AutoBurier.onEvent( ( (ControlInfo) data).errorCode);
                    PayNewErrorDialog errorDialog = new PayNewErrorDialog(mActivity);

                    errorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onMainClick(CheckErrorInfo errorInfo) {
                            controlInfo.onButtonClick(PayCheckBirthdayFragment.this, errorInfo, mPayData);

                        }

                        @Override
                        public void onShow() {
                        }

                    });


                    ( (CounterActivity) mActivity ).processErrorControl(errorMessage, (ControlInfo) data, errorDialog);

                } else {
                    CPToast.makeText(errorMessage).show();
                }
            }

            @Override
            public void onSMS(Object data, Serializable response) {
                try {
                    mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError oom) {

                }
                if (data != null && data instanceof CPPayResponse) {
                    mPayData.mPayResponse = (CPPayResponse) data;
                }
                String smsString = (null != response) ? response.toString() : "";
                mPayData.smsMessage = smsString;
                mPayData.mPayViewData.useFullView = false;
                ( (CounterActivity) mActivity ).toSMS();
            }

            @Override
            public void onFailure(int requestCode, String errorMessage, String errorCode) {
                try {
                    mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError oom) {

                }
                CPToast.makeText(errorMessage).show();
            }
        });
    }

    /**
     * Synchronized on the fragment, so two quick clicks cannot reset isRun and start checks at the
     * same moment. Each call still starts its own timeout and risk request.
     */
    final synchronized void checkBirthDayGetTdSignedData(final String passWord) {
        // Re-arms the flag, so a timeout or message left from an earlier check cannot mark this
        // one handled.
        isRun = true;
        try {
            // After 3000 ms with no state yet handled, posts FAILE. That only clears isRun; it
            // does not call pay or stop the risk request.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRun) {
                        message.what = FAILE;
                        mHandler.sendMessage(Message.obtain(message));
                    }

                }
            }, 3000);
            // Passes the app name, an empty string and the given password (null from the button)
            // to the risk service. The listener below receives the result.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(this.mActivity, getResources()
                .getString(R.string.app_name), "", passWord, new TDRiskListener() {

                @Override
                public void onStateChanged(int i, String s, Map<String, String> map) {

                    // States 0, 1, 2 and 4 each queue a handler message (when still pending) and
                    // call pay with the signed data from the map. Any other state does neither, so
                    // only the timeout ends the wait.
                    switch (i) {
                        case 0x0000:
                            if (isRun) {
                                message.what = SUCCESS;
                                mHandler.sendMessage(Message.obtain(message));
                            }
                            // pay runs whether or not isRun is still true, so a result that
                            // arrives after the timeout still submits the payment.
                            pay(((Map<String, String>) map).get(TDRiskConstant.RESULT_TDSIGNED_DATA));
                            break;
                        case 0x0001:
                            if (isRun) {
                                message.what = FINISHI;
                                mHandler.sendMessage(Message.obtain(message));
                            }
                            pay(((Map<String, String>) map).get(TDRiskConstant.RESULT_TDSIGNED_DATA));
                            break;
                        case 0x0002:
                            if (isRun) {
                                message.what = FINISHI;
                                mHandler.sendMessage(Message.obtain(message));
                            }
                            pay(((Map<String, String>) map).get(TDRiskConstant.RESULT_TDSIGNED_DATA));
                            break;
                        case 0x0004:
                            if (isRun) {
                                message.what = FINISHI;
                                mHandler.sendMessage(Message.obtain(message));
                            }
                            pay(((Map<String, String>) map).get(TDRiskConstant.RESULT_TDSIGNED_DATA));
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // If posting the timeout or calling the risk service throws, an event is logged and
            // pay is never reached.
            AutoBurier.onEvent("1051");
        }
    }
}
