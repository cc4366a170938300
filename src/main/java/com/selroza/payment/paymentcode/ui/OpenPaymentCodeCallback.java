/*
 * Callback for the SMS opening step, created with the code it submitted. Success passes the info
 * to the SMS activity. An error first gets the parent's handling, then tells the SMS fragment, if
 * one exists, which code was rejected.
 */
package com.selroza.payment.paymentcode.ui;

import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;

/**
 * 短信开通付款码的回调：成功后保存信息并返回；失败时提示并让用户重新输入验证码
 */
class OpenPaymentCodeCallback extends ToastErrorCallback<PaymentcodeInfo> {

    private final PaymentCodeSMSActivity activity;

    /**
     * 本次提交的验证码
     */
    private final String smsCheckCode;

    OpenPaymentCodeCallback(PaymentCodeSMSActivity activity, String smsCheckCode) {
        this.activity = activity;
        this.smsCheckCode = smsCheckCode;
    }

    @Override
    public void notifySuccess(PaymentcodeInfo data, String message) {
        activity.onPaymentCodeOpened(data);
    }

    @Override
    void onError(String message) {
        super.onError(message);
        if (activity.smsFragment != null) {
            activity.smsFragment.onCodeRejected(smsCheckCode);
        }
    }
}
