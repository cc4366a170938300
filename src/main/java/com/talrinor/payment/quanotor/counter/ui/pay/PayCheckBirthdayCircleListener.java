/*
 * Forwards the end of the confirm icon's circle animation to the view's current
 * IJdPayCircleListener, always reporting true.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;

class PayCheckBirthdayCircleListener implements CircleListner {
    final PayCheckBirthdayView birthdayView;

    PayCheckBirthdayCircleListener(PayCheckBirthdayView birthdayView) {
        this.birthdayView = birthdayView;
    }

    public void finish() {
        // Expects setCircleFinishListenner to have been called before the animation ends.
        birthdayView.finishListenner.isFinished(true);
    }
}
