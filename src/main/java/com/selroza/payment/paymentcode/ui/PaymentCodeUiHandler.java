/*
 * Runs payment-result queries on the main thread. RefreshTimerTask posts MSG_QUERY_PAY_RESULT from
 * its timer thread, and this handler calls queryPayResult unless the activity is finishing.
 */
package com.selroza.payment.paymentcode.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 付款码页面的主线程Handler
 */
class PaymentCodeUiHandler extends Handler {

    /**
     * 查询支付结果
     */
    static final int MSG_QUERY_PAY_RESULT = 1001;

    private final PaymentCodeActivity activity;

    PaymentCodeUiHandler(PaymentCodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_QUERY_PAY_RESULT && !activity.isFinishing()) {
            activity.queryPayResult();
        }
    }
}
