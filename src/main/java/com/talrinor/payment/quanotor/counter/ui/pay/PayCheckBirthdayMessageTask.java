/*
 * A Runnable that posts a what=3 message to the fragment's handler. Each run replaces the
 * fragment's shared message field.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Message;

class PayCheckBirthdayMessageTask implements Runnable {
    final PayCheckBirthdayFragment fragment;

    PayCheckBirthdayMessageTask(PayCheckBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.message = new Message();
        fragment.message.what = 3;
        fragment.mHandler.sendMessage(fragment.message);
    }
}
