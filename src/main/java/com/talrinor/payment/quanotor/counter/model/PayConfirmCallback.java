/*
 * Callback for a CPPayConfirmParam request. CounterProtocol registers that class against the same
 * pay endpoint as CPPayParam, with CPPayResponse, String and ControlInfo as the three response
 * types, which match this adapter's type arguments.
 */
package com.talrinor.payment.quanotor.counter.model;

import com.branorio.network.TypedResultCallbackAdapter;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.TypedResultNotifier;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;

class PayConfirmCallback extends TypedResultCallbackAdapter<CPPayResponse, String, ControlInfo> {
    final CounterModel counterModel;
    final CPPayConfirmParam payConfirmParam;

    PayConfirmCallback(CounterModel counterModel, TypedResultNotifier delivery, CPPayConfirmParam payConfirmParam) {
        super(delivery);
        this.counterModel = counterModel;
        this.payConfirmParam = payConfirmParam;
    }

    @Override
    public void callback(Result<CPPayResponse> result) {
        // Post-processing happens before delivery, so the base adapter sees the result exactly as
        // CounterModel returns it.
        super.callback(this.counterModel.processPayResult(this.payConfirmParam, result));
    }
}
