/*
 * Records the returnButton4 tracking event first, then asks the activity to show its
 * abandon-payment dialog, so the event is logged even if the user stays.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.view.View;

import com.branorio.common.bury.autobury.JDPayBury;

class SmallMoneyFreeReturnClickListener implements View.OnClickListener {
    final SmallMoneyFreeActivity activity;

     SmallMoneyFreeReturnClickListener(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        JDPayBury.onEvent("returnButton4");
        activity. abandonPayDialog();
    }
}
