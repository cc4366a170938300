package com.selroza.payment.paymentcode.ui;

import android.text.TextUtils;

import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 签约的回调：成功后带着新的付款码信息返回
 */
class SignAgreementCallback implements ResultNotifier<PaymentcodeInfo> {

    private final PaymentCodeGideActivity activity;

    SignAgreementCallback(PaymentCodeGideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifySuccess(PaymentcodeInfo data, String message) {
        activity.finishWithResult(data);
    }

    @Override
    public void notifyFailure(int fromStatus, String message) {
        showError(message);
    }

    @Override
    public void notifyVerifyFailure(String message) {
        showError(message);
    }

    private void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            CPToast.makeText(message).show();
        }
    }
}
