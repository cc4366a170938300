/*
 * Loading-circle callback for the mobile check screen that, once the circle reports it has
 * finished, passes true to the fragment's finishListenner.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;

class PayCheckMobileCircleListener implements CircleListner {
    final PayCheckMobileFragment payCheckMobileFragment;

    PayCheckMobileCircleListener(PayCheckMobileFragment fragment) {
        payCheckMobileFragment = fragment;
    }

    @Override
    public void finish() {
        payCheckMobileFragment.finishListenner.isFinished(true);


    }
}
