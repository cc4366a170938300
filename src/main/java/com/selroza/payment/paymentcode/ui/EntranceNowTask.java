/*
 * Runnable that, unless the page is finishing, refreshes entry info through queryEntrance(false),
 * the same call PayResultCallback makes.
 */
package com.selroza.payment.paymentcode.ui;

/**
 * 有缓存信息时立即刷新入口信息
 */
class EntranceNowTask implements Runnable {

    private final PaymentCodeActivity activity;

    EntranceNowTask(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.queryEntrance(false);
        }
    }
}
