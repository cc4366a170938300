/*
 * Receives the result of the entrance request. Success opens the payment code activity on
 * JDPayCode.mActivity without refreshing, and each kind of failure passes only its message to
 * JDPayCode.mPaycodeInit.
 */
package com.selroza.payment.paymentcode;

import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.talrinor.maframe.ResultNotifier;

/**
 * guide 入口请求的回调：成功后入口信息已缓存，直接进入付款页面（不再刷新）；
 * 失败时告知接入方
 */
class EntranceCallback implements ResultNotifier<PaymentcodeInfo> {

    private final JDPayCodeParam mJDPayCodeParam;

    EntranceCallback(JDPayCodeParam jdPayCodeParam) {
        mJDPayCodeParam = jdPayCodeParam;
    }

    @Override
    public void notifySuccess(PaymentcodeInfo data, String message) {
        // With no activity held, success does nothing.
        if (JDPayCode.mActivity != null) {
            JDPayCode.goPaymentCodeActivity(JDPayCode.mActivity, mJDPayCodeParam, false);
        }
    }

    @Override
    public void notifyFailure(int code, String message) {
        onFailure(message);
    }

    @Override
    public void notifyVerifyFailure(String message) {
        onFailure(message);
    }

    @Override
    public void notifyInterrupt(int code, String msg) {
        onFailure(msg);
    }

    private void onFailure(String message) {
        // Failures are dropped when no PaycodeInit is set; the codes from notifyFailure and
        // notifyInterrupt are not passed on.
        if (JDPayCode.mPaycodeInit != null) {
            JDPayCode.mPaycodeInit.onEntranceFailure(message);
        }
    }
}
