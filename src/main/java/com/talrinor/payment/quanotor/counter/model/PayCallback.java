/*
 * Callback for an ordinary pay request: it keeps the CounterModel and the CPPayParam that was
 * sent, and when the response arrives it runs it through processPayResult before passing it to the
 * base adapter.
 */
package com.talrinor.payment.quanotor.counter.model;

import com.branorio.network.TypedResultCallbackAdapter;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.TypedResultNotifier;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;

class PayCallback extends TypedResultCallbackAdapter<CPPayResponse, String, ControlInfo> {
    final CounterModel counterModel;
    final CPPayParam payParam;

    PayCallback(CounterModel counterModel, TypedResultNotifier delivery, CPPayParam payParam) {
        super(delivery);
        this.counterModel = counterModel;
        this.payParam = payParam;
    }

    @Override
    public void callback(Result<CPPayResponse> result) {
        // Only the processed result is passed to super.callback; the raw result never reaches it.
        super.callback(this.counterModel.processPayResult(this.payParam, result));
    }
}
