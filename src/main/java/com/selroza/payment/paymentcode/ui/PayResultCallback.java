/*
 * Callback for polling the payment result. A null response or a missing payResultInfo changes
 * nothing, and a finishing page is also left alone. A real result clears resultPending, shows the
 * display text or a default success text, and asks for fresh entry info.
 */
package com.selroza.payment.paymentcode.ui;

import android.text.TextUtils;

import com.selroza.payment.paymentcode.entity.PayResultData;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 定时查询支付结果的回调：有结果时停止查询，提示结果并刷新付款码
 */
class PayResultCallback implements ResultNotifier<PayResultData> {

    private final PaymentCodeActivity activity;

    PayResultCallback(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifySuccess(PayResultData data, String message) {
        if (data == null || data.payResultInfo == null || activity.isFinishing()) {
            return;
        }
        activity.resultPending = false;
        String tip = data.displayData == null ? null : data.displayData.payResultDesc;
        // The default text is used only on success. A failure without display text, for example
        // any status other than JDP_PAY_SUCCESS with no desc, shows no toast.
        if (TextUtils.isEmpty(tip) && data.payResultInfo.isPaySuccess()) {
            tip = "支付成功";
        }
        if (!TextUtils.isEmpty(tip)) {
            CPToast.makeText(tip).show();
        }
        // 付款码已使用，重新请求入口信息以换新码
        activity.queryEntrance(false);
    }
}
