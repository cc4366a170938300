/*
 * Runnable that calls requestEntrance on the page unless the page is already finishing, so a
 * closing page sends no request.
 */
package com.selroza.payment.paymentcode.ui;

/**
 * 无缓存信息时延迟请求入口信息
 */
class EntranceDelayTask implements Runnable {

    private final PaymentCodeActivity activity;

    EntranceDelayTask(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.requestEntrance();
        }
    }
}
