/*
 * Takes the raw response to a quick-pay confirm request and has CounterModel post-process it
 * together with the request parameter that produced it. The processed result is then handed to the
 * adapter, which was built with the delivery notifier.
 */
package com.talrinor.payment.quanotor.counter.model;

import com.branorio.network.TypedResultCallbackAdapter;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.TypedResultNotifier;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPBTQuickPayConfirmParam;

class BtQuickPayConfirmCallback extends TypedResultCallbackAdapter<CPPayResponse, String, ControlInfo> {
    final CPBTQuickPayConfirmParam btQuickPayConfirmParam;
    final CounterModel counterModel;

    BtQuickPayConfirmCallback(CounterModel counterModel, TypedResultNotifier delivery, CPBTQuickPayConfirmParam btQuickPayConfirmParam) {
        super(delivery);
        this.counterModel = counterModel;
        this.btQuickPayConfirmParam = btQuickPayConfirmParam;
    }

    @Override
    public void callback(Result<CPPayResponse> result) {
        // The stored parameter goes along so that processPayResult can tie the response to the
        // request that produced it.
        super.callback(this.counterModel.processPayResult(this.btQuickPayConfirmParam, result));
    }
}
