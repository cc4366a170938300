package com.selroza.payment.paymentcode.ui;

import android.text.TextUtils;

import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 短信开通付款码的回调：成功后保存信息并返回；失败时提示并让用户重新输入验证码
 */
class OpenPaymentCodeCallback implements ResultNotifier<PaymentcodeInfo> {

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
    public void notifyFailure(int fromStatus, String message) {
        onError(message);
    }

    @Override
    public void notifyVerifyFailure(String message) {
        onError(message);
    }

    private void onError(String message) {
        if (!TextUtils.isEmpty(message)) {
            CPToast.makeText(message).show();
        }
        if (activity.smsFragment != null) {
            activity.smsFragment.onCodeRejected(smsCheckCode);
        }
    }
}
