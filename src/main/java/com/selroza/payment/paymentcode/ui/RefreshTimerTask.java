/*
 * A timer task that only posts MSG_QUERY_PAY_RESULT to the activity's uiHandler, so the query runs
 * on the main thread, not the Timer's.
 */
package com.selroza.payment.paymentcode.ui;

import java.util.TimerTask;

/**
 * 定时查询支付结果：在计时器线程上运行，把查询交给页面的主线程Handler
 */
class RefreshTimerTask extends TimerTask {

    private final PaymentCodeActivity activity;

    RefreshTimerTask(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(PaymentCodeUiHandler.MSG_QUERY_PAY_RESULT);
    }
}
