/*
 * Countdown whose only job is to clear JDPayCode.mSleeped when it finishes; ticks are ignored.
 */
package com.selroza.payment.paymentcode;

import android.os.CountDownTimer;

/**
 * 防连击计时器：计时结束后才允许再次打开付款码
 */
class ClickDebounceTimer extends CountDownTimer {

    ClickDebounceTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Clearing the flag lets the payment code be opened again.
        JDPayCode.mSleeped = false;
    }
}
