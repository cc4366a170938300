/*
 * Handles the cancel dialog button: it dismisses the dialog it was built with, then calls the
 * activity's countDownIdentify, in that order.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.view.View;

import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

class SmallMoneyFreeCancelDialogClickListener implements View.OnClickListener{
    final SmallMoneyFreeActivity activity;
    final  CPDialog cancelDialog;

     SmallMoneyFreeCancelDialogClickListener(SmallMoneyFreeActivity activity,CPDialog cancelDialog){
        this.activity=activity;
        this.cancelDialog=cancelDialog;
    }

    @Override
    public void onClick(View v) {
        cancelDialog.dismiss();
        activity. countDownIdentify();
    }
}
