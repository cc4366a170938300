/*
 * Callback for a CPPayParamVerify request, which CounterProtocol maps to the payConfirm endpoint.
 * The response goes through CounterModel.processPayResult with the verify parameter, and the
 * returned result is delivered through the base adapter.
 */
package com.talrinor.payment.quanotor.counter.model;

import com.branorio.network.TypedResultCallbackAdapter;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.TypedResultNotifier;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;

class PayVerifyCallback extends TypedResultCallbackAdapter<CPPayResponse, String, ControlInfo> {
    final CounterModel counterModel;
    final CPPayParamVerify payParamVerify;

    /**
     * The notifier is handed only to the superclass; this class itself keeps just the model and
     * the parameter used in the callback.
     */
    PayVerifyCallback(CounterModel counterModel, TypedResultNotifier delivery, CPPayParamVerify payParamVerify) {
        super(delivery);
        this.counterModel = counterModel;
        this.payParamVerify = payParamVerify;
    }

    @Override
    public void callback(Result<CPPayResponse> result) {
        super.callback(this.counterModel.processPayResult(this.payParamVerify, result));
    }
}
