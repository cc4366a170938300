/*
 * Password button on the timeout dialog: it dismisses timeoutDialog, then calls
 * downGradeToPassword, the same call the control listener makes for PWDPAY.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.view.View;

class SmallMoneyFreeTimeoutPasswordClickListener implements View.OnClickListener {
    final SmallMoneyFreeActivity activity;

     SmallMoneyFreeTimeoutPasswordClickListener(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity. timeoutDialog.dismiss();
        activity. downGradeToPassword();
    }
}
