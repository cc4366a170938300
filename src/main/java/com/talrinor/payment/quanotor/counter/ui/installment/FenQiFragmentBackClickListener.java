/*
 * Sends a tap on the page's back arrow to the hosting activity's back handling.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import android.view.View;

/**
 * 分期页面的返回事件
 *
 */
class FenQiFragmentBackClickListener implements View.OnClickListener {

    final FenQiFragment fragment;

    FenQiFragmentBackClickListener(FenQiFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActivity.onBackPressed();
    }
}
