/*
 * Broadcast receiver bound to one check activity. Any broadcast it gets closes that activity,
 * whatever the intent carries, so the filter used when registering decides when it fires.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 com.selroza.sdk.payment.finish 广播时关闭校验页
 */
class CheckFinishReceiver extends BroadcastReceiver {

    private final PaymentCodeCheckActivity activity;

    CheckFinishReceiver(PaymentCodeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
