/*
 * Success callback for the AKS report. It drops the page's in-memory pending data and stores null
 * under PAY_CODE_AKS_PUSH_DATA_ID, so the same entries are not sent again.
 */
package com.selroza.payment.paymentcode.ui;

import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.talrinor.maframe.ResultNotifier;

/**
 * AKS数据上报的回调：上报成功后清掉已上报的数据
 */
class AksPushCallback implements ResultNotifier<Void> {

    private final PaymentCodeActivity activity;

    AksPushCallback(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifySuccess(Void data, String message) {
        activity.paymentData.aksPayCodeDatas = null;
        PaymentCodeConstants.putValue("PAY_CODE_AKS_PUSH_DATA_ID", null);
    }
}
