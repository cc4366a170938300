/*
 * Handles back presses on the small-free pre-success fragment: leaving the page marks the payment
 * status as success and asks the counter activity to finish.
 */
package com.obnelia.pay;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.payset.smallfreepresuccess.SmallFreePreSuccessFragment;

public class PaySuccessAdapter extends SmallFreePreSuccessFragment.PlatformAdapter {
    public PaySuccessAdapter(@NonNull SmallFreePreSuccessFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean onBackPressed() {
        PayData data = getPayData();
        if (data != null) {
            data.mPayStatus = "JDP_PAY_SUCCESS";
        }

        CounterActivity host = getHostActivity();
        if (host != null) {
            host.payStatusFinish(null, null);
        }
        // Returns true even when the pay data or host is null, so the back press always counts as
        // handled.
        return true;
    }
}
