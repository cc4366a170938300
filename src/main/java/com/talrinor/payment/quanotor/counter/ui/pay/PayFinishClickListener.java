/*
 * Click listener that ends the payment by calling payStatusFinish with two null arguments on the
 * fragment's activity, which must be a CounterActivity.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

class PayFinishClickListener implements View.OnClickListener {
    final CheckPwdFragment fragment;

    PayFinishClickListener(CheckPwdFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        CounterActivity counterActivity = (CounterActivity) this.fragment.mActivity;
        counterActivity.payStatusFinish(null, null);
    }
}
