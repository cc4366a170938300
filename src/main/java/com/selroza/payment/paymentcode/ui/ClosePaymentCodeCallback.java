/*
 * After the server confirms the close, wipes the cached code data through
 * PaymentCodeConstants.clearCache, shows the server's description when there is one, and finishes
 * the payment-code page. Errors go to ToastErrorCallback and the page stays open.
 */
package com.selroza.payment.paymentcode.ui;

import android.text.TextUtils;

import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.selroza.payment.paymentcode.entity.PayCodeCloseResultData;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 关闭付款码的回调：成功后清除本地付款码信息并关闭页面
 */
class ClosePaymentCodeCallback extends ToastErrorCallback<PayCodeCloseResultData> {

    private final PaymentCodeActivity activity;

    ClosePaymentCodeCallback(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifySuccess(PayCodeCloseResultData data, String message) {
        PaymentCodeConstants.clearCache();
        if (data != null && !TextUtils.isEmpty(data.desc)) {
            CPToast.makeText(data.desc).show();
        }
        activity.finish();
    }
}
