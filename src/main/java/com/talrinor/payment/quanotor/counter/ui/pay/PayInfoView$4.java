/*
 * Forwards the end of the loading circle to the view's finish listener as isFinished(true).
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;

class PayInfoView$4
implements CircleListner {
    final PayInfoView this$0;

    PayInfoView$4(PayInfoView payInfoView) {
        this.this$0 = payInfoView;
    }

    public void finish() {
        this.this$0.mFinishListener.isFinished(true);
    }
}
