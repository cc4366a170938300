/*
 * Click listener that records the "ORDER_DETAIL1" event through JDPayBury and then dismisses the
 * TipInfoDialog it was given.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.view.View;

import com.branorio.common.bury.autobury.JDPayBury;

class TipInfoDialogClickListener implements View.OnClickListener {

    final TipInfoDialog dialog;

    TipInfoDialogClickListener(TipInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JDPayBury.onEvent("ORDER_DETAIL1");
        dialog.dismiss();
    }

}
