/*
 * Runnable that launches the agreement guide for a result with request code 1500. If the host page
 * is already finishing, it only resets the host's agreeDialogShowing flag instead.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.Intent;

/**
 * 打开签约引导页，结果以 request 1500 返回付款码页面
 */
class AgreeDelayTask implements Runnable {

    private final PaymentCodeActivity activity;

    AgreeDelayTask(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            activity.agreeDialogShowing = false;
            return;
        }
        activity.startActivityForResult(new Intent(activity, PaymentCodeGideActivity.class), 1500);
    }
}
