/*
 * Sent three seconds after a risk-signing request starts, it posts a message with what 3 to the
 * presenter's handler so the payment can go ahead unsigned.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import android.os.Message;

class CaptchaPostRunnable implements Runnable {
    final PayCheckPresenterImpl presenter;

    CaptchaPostRunnable(PayCheckPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.message = new Message();
        presenter.message.what = 3;
        presenter.mHandler.sendMessage(presenter.message);
    }
}
