/*
 * Routes two broadcast actions for the payment-code activity. The finish action closes it. The
 * push-content action forwards the PushContent extra to the activity's pushHandler as
 * MSG_PUSH_CONTENT, so parsing happens on the main thread.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.selroza.payment.paymentcode.push.entity.PushContent;

/**
 * 付款码页面的本地广播：finish 关闭页面，push_content 交给页面的推送Handler
 */
class PushContentReceiver extends BroadcastReceiver {

    private final PaymentCodeActivity activity;

    PushContentReceiver(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant goes first so a null action simply matches neither branch.
        if ("com.selroza.sdk.payment.finish".equals(intent.getAction())) {
            activity.finish();
        } else if ("com.selroza.sdk.payment.push_content".equals(intent.getAction())) {
            Object content = intent.getSerializableExtra("EXTRA_PUSH_CONTENT");
            // A missing extra or one of another type is dropped silently.
            if (content instanceof PushContent) {
                Message msg = activity.pushHandler.obtainMessage(PushHandler.MSG_PUSH_CONTENT, content);
                activity.pushHandler.sendMessage(msg);
            }
        }
    }
}
