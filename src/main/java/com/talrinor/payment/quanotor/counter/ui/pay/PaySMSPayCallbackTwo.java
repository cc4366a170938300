/*
 * Reacts to the outcome of the SMS payment request sent from PaySMSFragment by driving its confirm
 * button, its loading animation and the shared mPayData flags. onStart and onFinish bracket the
 * request. onSuccess either stores a password-step response and opens a new PayCheckFragment, or
 * plays the success animation and lets PaySMSPayCallbackTwoCircleListener route onward once it
 * ends. The failure callbacks stop the animation and show either a toast or an error-control
 * dialog, whose buttons PaySMSPayCallbackTwoControlListener handles. canBack stays false from the
 * start of the success animation until routing is done.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;

/**
 * Handles the result of the SMS payment request; a password check opens a new pay check fragment.
 */
class PaySMSPayCallbackTwo extends CounterResultProcessor {

    /**
     * Fragment whose view, activity and mPayData are read and written by every callback here and
     * by both helper listeners.
     */
    final PaySMSFragment paySMSFragment;

    PaySMSPayCallbackTwo(PaySMSFragment fragment){
        this.paySMSFragment = fragment;
    }

    @Override
    public boolean onStart() {
        // Disabled while the request runs so it cannot be sent twice; onFinish turns it back on.
        paySMSFragment.mpaySMSView.mSureBtn.setEnabled(false);
        try {
            // An OutOfMemoryError from the animation is swallowed here and in the other callbacks,
            // so the request goes on without the animation.
            paySMSFragment.mpaySMSView.setAnimationLoading();
        } catch (OutOfMemoryError error) {
        }
        return true;
    }

    @Override
    public void onFinish() {
        paySMSFragment.mpaySMSView.mSureBtn.setEnabled(true);
    }

    @Override
    public void onSuccess(Object data, Serializable tm) {
        CPPayResponse payResponse = (CPPayResponse) data;
        if ("JDP_CHECKPWD".equals(payResponse.nextStep)) {
            // The response is stored in mPayData before the pay check fragment is started, so it
            // is already in place when that screen opens.
            paySMSFragment.mPayData.mPayResponse = payResponse;
            try {
                paySMSFragment.mpaySMSView.setAnimationStop();
            } catch (OutOfMemoryError error) {
            }
            paySMSFragment.mActivity.startFragment(new PayCheckFragment());
        } else {
            // Blocks back navigation while the success animation plays; whichever branch routes
            // onward sets it back to true.
            paySMSFragment.mPayData.canBack = false;
            try {
                paySMSFragment.mpaySMSView.setAnimationOk();
                // Routing waits for the animation to end, when the listener runs it with this same
                // response.
                paySMSFragment.mpaySMSView.setCircleFinishListenner(new PaySMSPayCallbackTwoCircleListener(this, data));
            } catch (OutOfMemoryError error) {
                // No animation available: continue right away
                if (paySMSFragment.mPayData.isGuideByServer) {
                    // This is the same copy the circle listener makes, done at once because no
                    // animation will end to trigger it: the response fields go into mPayData
                    // before toGuideFragment is called with the stored nextStep.
                    paySMSFragment.mPayData.mPayResponse = payResponse;
                    paySMSFragment.mPayData.nextStep = payResponse.nextStep;
                    paySMSFragment.mPayData.buttonContent = payResponse.buttonContent;
                    paySMSFragment.mPayData.title = payResponse.title;
                    paySMSFragment.mPayData.signResult = payResponse.signResult;
                    paySMSFragment.mPayData.description = payResponse.description;
                    paySMSFragment.mPayData.nextMethod = payResponse.nextMethod;
                    paySMSFragment.mPayData.mPayResponse = payResponse;
                    GuideByServerUtil.toGuideFragment(paySMSFragment.mActivity,"",paySMSFragment.mPayData.nextStep, true, payResponse);
                } else {
                    ((CounterActivity)paySMSFragment.mActivity).finishPay(payResponse);
                }
                paySMSFragment.mPayData.canBack = true;
            }
        }
    }

    @Override
    public void onSMS(Object data, Serializable tm) {

    }

    @Override
    public void onFailure(int type, String msg, String code) {
        try {
            paySMSFragment.mpaySMSView.setAnimationStop();
        } catch (OutOfMemoryError error) {
        }
        // Unlike the success path, a failure restores back navigation straight away.
        paySMSFragment.mPayData.canBack = true;
        CPToast.makeText(msg).show();
    }

    @Override
    public void onVerifyFailure(String msg, String code, final Object data) {
        // If the fragment is no longer attached, nothing is done and canBack is left as it was.
        if (paySMSFragment.isAdded()) {
            try {
                paySMSFragment.mpaySMSView.setAnimationStop();
            } catch (OutOfMemoryError error) {
            }
            // Only a ControlInfo with a non-empty controlList gets the dialog; any other payload,
            // null included, falls back to a plain toast of msg.
            if (data != null && data instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) data).controlList)) {
                // Records the error code as an event before the dialog is built.
                AutoBurier.onEvent(((ControlInfo) data).errorCode);
                final PayNewErrorDialog controlDialog = new PayNewErrorDialog(paySMSFragment.mActivity);
                // The listener takes the dialog so that it can hand unknown button ids back to it.
                controlDialog.setControlListner(new PaySMSPayCallbackTwoControlListener(this, controlDialog));
                ((CounterActivity)paySMSFragment.mActivity).processErrorControl(msg, (ControlInfo) data, controlDialog);
            } else {
                CPToast.makeText(msg).show();
            }
            paySMSFragment.mPayData.canBack = true;
        }
    }

    @Override
    public void onVerifyFailure(String msg) {
        // This single-argument variant skips the attachment check and leaves canBack unchanged.
        try {
            paySMSFragment.mpaySMSView.setAnimationStop();
        } catch (OutOfMemoryError error) {
        }
        CPToast.makeText(msg).show();
    }
}
