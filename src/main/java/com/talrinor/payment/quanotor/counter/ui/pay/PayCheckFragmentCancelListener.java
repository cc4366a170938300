/*
 * Click handler that cancels the payment check: it blanks the mobile and PC passwords and the card
 * CVV2 in the fragment's pay info, resets extra info, marks the pay data cancelled, then finishes
 * the hosting activity.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;

class PayCheckFragmentCancelListener implements View.OnClickListener {
    final PayCheckFragment payCheckFragment;

    PayCheckFragmentCancelListener(PayCheckFragment fragment) {
        payCheckFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        payCheckFragment.mPayInfo.mobilePayPwd = "";
        payCheckFragment.mPayInfo.pcPwd = "";
        if (payCheckFragment.mPayInfo.bankCardInfo != null) {
            payCheckFragment.mPayInfo.bankCardInfo.cvv2 = "";
        }
        // Extra info is replaced by a fresh object only when present, so a null stays null.
        if (payCheckFragment.mPayInfo.extraInfo != null) {
            payCheckFragment.mPayInfo.extraInfo = new CPPayExtraInfo();
        }
        payCheckFragment.mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) payCheckFragment.mActivity).finish();
    }
}
