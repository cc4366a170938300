/*
 * Connects a DataCallback for a JDPayAccessReturnModel request to the CounterResultProcessor given
 * at construction. The success model and message go through unchanged, and onStart returns
 * whatever the result processor returns. Each error text is divided at ";" so the result processor
 * receives a main text and a detail text, with "" as the detail when there is no separator. Verify
 * failures always pass null as ControlInfo.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.text.TextUtils;

import com.branorio.sdk.net.DataCallback;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessReturnModel;

class CPPayProcessor$7 extends DataCallback<JDPayAccessReturnModel> {
    final CPPayProcessor this$0;
    final CounterResultProcessor val$resultProcessor;

    CPPayProcessor$7(CPPayProcessor processor, CounterResultProcessor resultProcessor) {
        this.this$0 = processor;
        this.val$resultProcessor = resultProcessor;
    }

    public boolean onStart() {
        return this.val$resultProcessor.onStart();
    }

    public void onFinish() {
        this.val$resultProcessor.onFinish();
    }

    public void onSuccess(JDPayAccessReturnModel model, String message) {
        this.val$resultProcessor.onSuccess(model, message);
    }

    public void onFailure(int code, String message) {
        String separator = ";";
        String[] split;
        if (TextUtils.isEmpty(message)) {
            this.val$resultProcessor.onFailure(code, message, "");
        } else if (message.contains(separator)) {
            // With limit -1, "denied;" splits into "denied" and "", so split[1] is always present.
            // In "a;b;c" the "c" is discarded.
            split = message.split(separator, -1);
            this.val$resultProcessor.onFailure(code, split[0], split[1]);
        } else {
            this.val$resultProcessor.onFailure(code, message, "");
        }
    }

    public void onVerifyFailure(String message) {
        String separator = ";";
        String[] split;
        if (TextUtils.isEmpty(message)) {
            // An empty or null message is passed as is, with "" as detail and no ControlInfo.
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        } else if (message.contains(separator)) {
            split = message.split(separator, -1);
            this.val$resultProcessor.onVerifyFailure(split[0], split[1], null);
        } else {
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        }
    }
}
