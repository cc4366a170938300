/*
 * Refresh callback that reuses EntranceRequestCallback.onEntrance for caching and session state
 * but shows no loading dialog. It records on the page data whether this was the extra request
 * after signing.
 */
package com.selroza.payment.paymentcode.ui;

import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.talrinor.maframe.ResultNotifier;

/**
 * 重新请求入口信息（子页面返回或签约后）的回调：成功后刷新页面
 */
class EntranceCallback implements ResultNotifier<PaymentcodeInfo> {

    private final PaymentCodeActivity activity;

    /**
     * 是否是签约后补充的请求
     */
    private final boolean isExtraInvoke;

    EntranceCallback(PaymentCodeActivity activity, boolean isExtraInvoke) {
        this.activity = activity;
        this.isExtraInvoke = isExtraInvoke;
    }

    @Override
    public void notifySuccess(PaymentcodeInfo data, String message) {
        EntranceRequestCallback.onEntrance(data);
        // Set before updateView so the redraw can read which kind of request produced it.
        activity.paymentData.extraFlag = isExtraInvoke;
        activity.updateView();
    }
}
