/*
 * Variant of the face check for quick pay in which a passed face check sends the payment SMS
 * instead of confirming payment. It reuses the parent's request filling, so the SMS request
 * carries the same channel, token, card data, ivepResult and encrypted bizData. A sent code opens
 * the SMS page with ivepResult attached to the pay info, so the later confirmation includes it.
 * Verify failures go through the parent's onPayFailure; plain failures only toast.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import androidx.annotation.NonNull;

import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;

import java.io.Serializable;

/**
 * 白条极速支付的刷脸加短信核身：用户输入身份信息，刷脸通过后发送短信，在短信页面确认支付
 */
public class BtFaceSmsVerifyPresenter extends BtFaceVerifyPresenter {

    public BtFaceSmsVerifyPresenter(@NonNull GuideOpenFacePayContract.View view, @NonNull VerifyFacePayMode mode) {
        super(view, mode);
    }

    /**
     * 核身通过：发送白条支付短信，成功后进入短信页面
     */
    @Override
    protected void onFaceVerified(final String ivepResult) {
        // The activity is read once for sending, but the callbacks read it again, since it may be
        // gone by the time the answer arrives.
        CPActivity activity = mView.getActivityContext();
        // counterProcessor is checked here because, unlike the parent's confirm path, this request
        // goes through it rather than through a new CounterModel.
        if (activity == null || mPayData.counterProcessor == null) {
            return;
        }
        QueryBtFastSendSmsParam param = new QueryBtFastSendSmsParam();
        // Filled exactly as the parent's confirm request is, including setSignData before bizData.
        fillQuickPayParam(param, ivepResult);
        mPayData.counterProcessor.btQuickPaySendSMS(activity, param, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                return mView.showUINetProgress(null);
            }

            @Override
            public void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            public void onSuccess(Object data, Serializable message) {
                // Success and SMS are handled the same: either way the code was sent, and the SMS
                // page opens.
                onSMS(data, message);
            }

            @Override
            public void onSMS(Object data, Serializable message) {
                if (!mView.isViewAdded()) {
                    return;
                }
                // A null message keeps whatever smsMessage held before. ConfirmAddressPresenter
                // instead resets it to an empty string.
                if (message != null) {
                    mPayData.smsMessage = message.toString();
                }
                // No pay response exists yet, so toSMS gets null and substitutes an empty
                // CPPayResponse. ivepResult is passed on so the pay info carries it.
                toSMS(null, data instanceof BTQuickSendSMSResponse ? (BTQuickSendSMSResponse) data : null, ivepResult);
            }

            @Override
            public void onFailure(int code, String message, String errorCode) {
                // This path sets only the failed status and a toast. Unlike onPayFailure, it
                // neither resets canBack nor opens a control dialog.
                mPayData.mPayStatus = "JDP_PAY_FAIL";
                if (mView.isViewAdded()) {
                    SDKToast.show(message);
                }
            }

            @Override
            public void onVerifyFailure(String message, String errorCode, Object control) {
                // Verify failures use the parent's handling, which shows a dialog only when the
                // control has buttons.
                onPayFailure(message, control instanceof ControlInfo ? (ControlInfo) control : null);
            }
        });
    }
}
