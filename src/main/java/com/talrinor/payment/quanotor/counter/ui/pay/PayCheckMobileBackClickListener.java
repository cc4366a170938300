/*
 * Back-button handler for the mobile check screen that asks the hosting activity to return to the
 * stacked PayInfoFragment.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

class PayCheckMobileBackClickListener implements View.OnClickListener {
    final PayCheckMobileFragment payCheckMobileFragment;

    PayCheckMobileBackClickListener(PayCheckMobileFragment fragment) {
        payCheckMobileFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        payCheckMobileFragment.mActivity.backToStackFragment(PayInfoFragment.class);
    }
}
