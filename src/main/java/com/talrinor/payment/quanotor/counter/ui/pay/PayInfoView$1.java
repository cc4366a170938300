/*
 * Cancel handler: records the status JDP_PAY_CANCEL on the pay data before finishing the activity,
 * so the status is already set when the activity closes.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

class PayInfoView$1
implements View.OnClickListener {
    final PayInfoView this$0;

    PayInfoView$1(PayInfoView payInfoView) {
        this.this$0 = payInfoView;
    }

    public void onClick(View view) {
        this.this$0.mPayData.mPayStatus = "JDP_PAY_CANCEL";
        this.this$0.mActivity.finish();
    }
}
