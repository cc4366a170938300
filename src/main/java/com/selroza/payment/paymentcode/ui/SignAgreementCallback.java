/*
 * On success, hands the returned payment-code info to the guide activity's finishWithResult;
 * failures only show a toast through ToastErrorCallback.
 */
package com.selroza.payment.paymentcode.ui;

import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;

/**
 * 签约的回调：成功后带着新的付款码信息返回
 */
class SignAgreementCallback extends ToastErrorCallback<PaymentcodeInfo> {

    private final PaymentCodeGideActivity activity;

    SignAgreementCallback(PaymentCodeGideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifySuccess(PaymentcodeInfo data, String message) {
        activity.finishWithResult(data);
    }
}
