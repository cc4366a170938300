/*
 * Base for payment-code request callbacks. Plain failures and verify failures both funnel into
 * onError, which shows a toast for non-empty messages. Subclasses supply notifySuccess and may
 * override onError.
 */
package com.selroza.payment.paymentcode.ui;

import android.text.TextUtils;

import com.talrinor.maframe.ResultNotifier;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 付款码请求的回调：失败（含校验失败）时交给onError，默认有提示信息时提示
 */
abstract class ToastErrorCallback<DataType> implements ResultNotifier<DataType> {

    @Override
    public void notifyFailure(int code, String message) {
        onError(message);
    }

    @Override
    public void notifyVerifyFailure(String message) {
        onError(message);
    }

    void onError(String message) {
        if (!TextUtils.isEmpty(message)) {
            CPToast.makeText(message).show();
        }
    }
}
