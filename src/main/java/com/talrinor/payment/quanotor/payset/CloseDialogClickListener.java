/*
 * Click handler that dismisses the CPDialog given at construction when tapped; the owner is stored
 * alongside it.
 */
package com.talrinor.payment.quanotor.payset;

import android.view.View;

import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

class CloseDialogClickListener implements View.OnClickListener {

    final SmallFreeSetInfoUtil owner;
    final CPDialog            dialog;

    CloseDialogClickListener(SmallFreeSetInfoUtil owner, CPDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
