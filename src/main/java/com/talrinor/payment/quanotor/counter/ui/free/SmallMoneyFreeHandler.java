/*
 * Runs on the looper of the thread that creates it. A message whose what is 2 makes the activity
 * show its timeout dialog; every message then gets default handling.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.os.Handler;
import android.os.Message;

class SmallMoneyFreeHandler extends Handler {
    final SmallMoneyFreeActivity activity;

     SmallMoneyFreeHandler(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2){
            activity. showTimeOutDialog();
        }
        super.handleMessage(msg);
    }
}
