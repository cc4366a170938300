/*
 * Used after the full loading dialog has shown its OK state. It closes the dialog, then either
 * stores the response in PayData and opens the server-chosen next fragment or has CounterActivity
 * finish the payment.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.payloading.dialog.JDPayLoadingDialog;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

class PayLoadingFinishListener implements IJdPayCircleListener {
    final PayResultProcessor parent;
    final Object data;

    PayLoadingFinishListener(PayResultProcessor parent, Object data) {

        this.parent = parent;
        this.data = data;
    }

    @Override
    public void isFinished(boolean isFinished) {
        JDPayLoadingDialog.close();
        if (parent.presenter.mPayData.isGuideByServer) {
            parent.presenter.mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
            parent.presenter.mPayData.mPayResponse = ((CPPayResponse) data);
            parent.presenter.guideByServer(((CPPayResponse) data));
        } else {
            ((CounterActivity) parent.presenter.mActivity).finishPay((CPPayResponse) data);
        }
        // Set after either path, undoing the false that onSuccess set.
        parent.presenter.mPayData.canBack = true;
    }

}
