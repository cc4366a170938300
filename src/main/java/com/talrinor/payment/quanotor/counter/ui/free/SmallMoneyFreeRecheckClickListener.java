/*
 * Dismisses the activity's shared timeoutDialog and then calls countDownIdentify, the same steps
 * as the timeout retry listener.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.view.View;

class SmallMoneyFreeRecheckClickListener implements View.OnClickListener {
    final SmallMoneyFreeActivity activity;

     SmallMoneyFreeRecheckClickListener(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity. timeoutDialog.dismiss();
        activity. countDownIdentify();
    }
}
