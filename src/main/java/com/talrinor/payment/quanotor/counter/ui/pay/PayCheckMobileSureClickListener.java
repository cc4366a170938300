/*
 * Confirm-button handler for the mobile check screen: it records event "1054", then, only when a
 * counter processor is set, starts the payment on the current channel.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

import com.talrinor.payment.quanotor.bury.AutoBurier;

class PayCheckMobileSureClickListener implements View.OnClickListener {
    final PayCheckMobileFragment payCheckMobileFragment;

    PayCheckMobileSureClickListener(PayCheckMobileFragment fragment) {
        payCheckMobileFragment = fragment;

    }

    @Override
    public void onClick(View v) {
        AutoBurier.onEvent("1054");

        if (payCheckMobileFragment.mPayData.counterProcessor != null) {
            // Channels needing TD signing first request a security string of type
            // "TDSDK_TYPE_NOTHING_PAYWAY"; any other channel, or no channel, pays at once with an
            // empty string argument.
            if (payCheckMobileFragment.mPayData != null && payCheckMobileFragment.mPayData.getCurPayChannel() != null && payCheckMobileFragment.mPayData.getCurPayChannel().needTdSigned) {
                payCheckMobileFragment.mCommenPay.getJDTDSecurityStringByType(payCheckMobileFragment.mActivity, "TDSDK_TYPE_NOTHING_PAYWAY");
            } else {
                payCheckMobileFragment.mCommenPay.pay("");
            }
        }
    }
}
