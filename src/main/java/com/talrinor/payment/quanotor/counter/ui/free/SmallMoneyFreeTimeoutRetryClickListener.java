/*
 * Retry button on the timeout dialog: it dismisses timeoutDialog, then calls countDownIdentify,
 * the same steps as the recheck listener.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.view.View;

class SmallMoneyFreeTimeoutRetryClickListener implements View.OnClickListener {
    final SmallMoneyFreeActivity activity;

     SmallMoneyFreeTimeoutRetryClickListener(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity. timeoutDialog.dismiss();
        activity. countDownIdentify();
    }
}
