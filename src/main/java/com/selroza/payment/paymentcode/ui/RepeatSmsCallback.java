/*
 * Callback for resending the SMS code. A non-empty openResult replaces the static
 * CommenNetParam.openResult, and a toast confirms the send unless the activity is finishing.
 * Failures get ToastErrorCallback's toast.
 */
package com.selroza.payment.paymentcode.ui;

import android.text.TextUtils;

import com.selroza.payment.paymentcode.entity.RepeatSmsCodeResultData;
import com.selroza.payment.paymentcode.protocol.CommenNetParam;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 重发短信验证码的回调：记下新的开通结果标识
 */
class RepeatSmsCallback extends ToastErrorCallback<RepeatSmsCodeResultData> {

    private final PaymentCodeSMSActivity activity;

    RepeatSmsCallback(PaymentCodeSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifySuccess(RepeatSmsCodeResultData data, String message) {
        // A missing or empty value keeps the previous openResult.
        if (data != null && !TextUtils.isEmpty(data.openResult)) {
            CommenNetParam.openResult = data.openResult;
        }
        if (!activity.isFinishing()) {
            CPToast.makeText("验证码已发送").show();
        }
    }
}
