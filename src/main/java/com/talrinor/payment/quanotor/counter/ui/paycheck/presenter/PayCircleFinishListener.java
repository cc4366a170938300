/*
 * Runs when the view's OK animation ends after a successful payment. In server-guided mode it
 * stores the response and its next method in PayData and opens the next fragment; otherwise
 * CounterActivity finishes the payment. Either way, back navigation is allowed again.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

class PayCircleFinishListener implements IJdPayCircleListener {
    final PayResultProcessor parent;
    final Object data;

    PayCircleFinishListener(PayResultProcessor parent, Object data) {

        this.parent = parent;
        this.data = data;
    }

    @Override
    public void isFinished(boolean isFinished) {
        if (parent.presenter.mPayData.isGuideByServer) {
            parent.presenter.mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
            parent.presenter.mPayData.mPayResponse = ((CPPayResponse) data);
            parent.presenter.guideByServer(((CPPayResponse) data));
        } else {
            ((CounterActivity) parent.presenter.mActivity).finishPay((CPPayResponse) data);
        }
        parent.presenter.mPayData.canBack = true;
    }

}
