/*
 * Handles each stage of the birthday-verification pay request for the fragment. onStart switches
 * the confirm area to its loading animation, and each outcome callback stops or completes that
 * animation before routing the flow. On success, the flow goes to the password check, to a
 * server-guided step, or through the OK animation to finishPay. SMS verification goes to the SMS
 * screen, and failures show a control dialog or a toast. Every animation call catches
 * OutOfMemoryError, so a failed animation never blocks the flow.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;

class PayCheckBirthdayResultProcessor extends CounterResultProcessor {
    final PayCheckBirthdayFragment fragment;

    PayCheckBirthdayResultProcessor(PayCheckBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The return value is true whether or not the loading animation could start.
     */
    public boolean onStart() {
        try {
            fragment.mPayCheckBirthdayView.setAnimationLoading();
        } catch (OutOfMemoryError e) {
        }
        return true;
    }

    public void onFinish() {
        if (!fragment.isAdded()) {
        }
    }

    /**
     * Does nothing when the fragment is detached. On this path, response is expected to be a
     * CPPayResponse.
     */
    public void onSuccess(Object response, Serializable sms) {
        if (fragment.isAdded()) {
            // A nextStep of JDP_CHECKPWD sends the flow to the pay-check screen after the response
            // is saved into mPayData.
            if ((response != null) && "JDP_CHECKPWD".equals(((CPPayResponse) response).nextStep)) {
                fragment.mPayData.mPayResponse = (CPPayResponse) response;
                try {
                    fragment.mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError e) {

                }
                ((CounterActivity) fragment.mActivity).toPayCheck();
            } else if ((response != null) && fragment.mPayData.isGuideByServer) {
                try {
                    fragment.mPayCheckBirthdayView.setAnimationStop();
                } catch (OutOfMemoryError e) {

                }
                // The server-guided fields are copied into the shared PayData before navigation.
                // The guide screen and later screens read them from mPayData.
                fragment.mPayData.nextStep = ((CPPayResponse) response).nextStep;
                fragment.mPayData.buttonContent = ((CPPayResponse) response).buttonContent;
                fragment.mPayData.title = ((CPPayResponse) response).title;
                fragment.mPayData.signResult = ((CPPayResponse) response).signResult;
                fragment.mPayData.description = ((CPPayResponse) response).description;
                fragment.mPayData.nextMethod = ((CPPayResponse) response).nextMethod;
                fragment.mPayData.mPayResponse = (CPPayResponse) response;
                // A null sms becomes an empty string, never null.
                fragment.mPayData.smsMessage = ((sms != null) ? sms.toString() : "");
                GuideByServerUtil.toGuideFragment(fragment.mActivity, "", fragment.mPayData.nextStep, true, (CPPayResponse) response);
            } else {
                // Plain success plays the OK animation. When the circle reports finished,
                // finishPay runs 1000 ms later and canBack is set to true. If the animation throws
                // OutOfMemoryError, both happen at once instead.
                try {
                    fragment.mPayCheckBirthdayView.setAnimationOk();
                    // The view keeps this listener, and PayCheckBirthdayCircleListener fires it
                    // when SmallCircleView ends its animation.
                    fragment.mPayCheckBirthdayView.setCircleFinishListenner(new IJdPayCircleListener() {
                        public void isFinished(boolean boo) {
                            fragment.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((CounterActivity) fragment.mActivity).finishPay((CPPayResponse) response);
                                    fragment.mPayData.canBack = true;
                                }
                            }, 1000);
                        }
                    });
                } catch (OutOfMemoryError e) {
                    ((CounterActivity) fragment.mActivity).finishPay((CPPayResponse) response);
                    fragment.mPayData.canBack = true;
                }
            }
        }
    }

    /**
     * Unlike onSuccess, this path does not check isAdded. The response is saved only if it is a
     * CPPayResponse, while smsMessage is always set.
     */
    public void onSMS(Object response, Serializable sms) {
        try {
            fragment.mPayCheckBirthdayView.setAnimationStop();
        } catch (OutOfMemoryError e) {

        }
        if ((response != null) && (response instanceof CPPayResponse)) {
            fragment.mPayData.mPayResponse = (CPPayResponse) response;
        }
        fragment.mPayData.smsMessage = ((sms != null) ? sms.toString() : "");
        // Cleared before the activity moves to the SMS screen.
        fragment.mPayData.mPayViewData.useFullView = false;
        ((CounterActivity) fragment.mActivity).toSMS();
    }

    public void onVerifyFailure(String message, String code, Object response) {
        if (fragment.isAdded()) {
            try {
                fragment.mPayCheckBirthdayView.setAnimationStop();
            } catch (OutOfMemoryError e) {

            }
            // A ControlInfo with a non-empty controlList is treated as a server control: its
            // errorCode is logged as an event and the activity shows a PayNewErrorDialog. Any
            // other response, null included, falls back to a toast of message.
            if ((response != null) && (response instanceof ControlInfo) && (!ListUtil.isEmpty(((ControlInfo) response).controlList))) {
                AutoBurier.onEvent(((ControlInfo) response).errorCode);
                PayNewErrorDialog errorControlDialog = new PayNewErrorDialog(fragment.mActivity);
                errorControlDialog.setControlListner(new IControlListner() {
                    public void getJumpDialog(ControlInfo controlInfo) {
                    }

                    public void getClearPassword() {

                    }
                });
                ((CounterActivity) fragment.mActivity).processErrorControl(message, (ControlInfo) response, errorControlDialog);
            } else {
                CPToast.makeText(message).show();
            }
        }
    }

    /**
     * Stops the animation and toasts message without checking isAdded. The code and xml arguments
     * are not used.
     */
    public void onFailure(int code, String message, String xml) {
        try {
            fragment.mPayCheckBirthdayView.setAnimationStop();
        } catch (OutOfMemoryError e) {

        }
        CPToast.makeText(message).show();
    }
}
