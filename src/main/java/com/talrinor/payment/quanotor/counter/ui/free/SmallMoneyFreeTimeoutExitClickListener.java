/*
 * Exit button on the timeout dialog: it dismisses the dialog, sets result code 20003 with no data
 * intent, and finishes the activity.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.view.View;

class SmallMoneyFreeTimeoutExitClickListener implements View.OnClickListener {
    final SmallMoneyFreeActivity activity;

     SmallMoneyFreeTimeoutExitClickListener(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity. timeoutDialog.dismiss();
        activity. setResult(20003, null);
        activity. finish();
    }
}
