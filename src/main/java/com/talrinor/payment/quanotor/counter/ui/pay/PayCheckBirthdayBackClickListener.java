/*
 * Click handler for the title bar's back icon on the birthday screen. It sends the click to the
 * hosting CounterActivity's onBackPressed.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

class PayCheckBirthdayBackClickListener implements View.OnClickListener {
    final PayCheckBirthdayView birthdayView;

    PayCheckBirthdayBackClickListener(PayCheckBirthdayView birthdayView) {
        this.birthdayView = birthdayView;
    }

    public void onClick(View v) {
        ((CounterActivity) birthdayView.mActivity).onBackPressed();
    }
}
