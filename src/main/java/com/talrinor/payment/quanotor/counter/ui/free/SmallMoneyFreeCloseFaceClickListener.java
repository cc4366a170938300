/*
 * Forwards any click on its view to the activity's closeFaceDetecting, whichever view it is
 * attached to.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.view.View;

class SmallMoneyFreeCloseFaceClickListener implements View.OnClickListener {
    final SmallMoneyFreeActivity activity;

     SmallMoneyFreeCloseFaceClickListener(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity. closeFaceDetecting();
    }
}
