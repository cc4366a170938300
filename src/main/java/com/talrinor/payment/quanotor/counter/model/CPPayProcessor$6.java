/*
 * Bridges a plain DataCallback for a JDPVisitControlReturnModel request to a
 * CounterResultProcessor. Start, finish and success are forwarded directly, and no state of the
 * owning CPPayProcessor is touched. Failure and verify-failure messages are split at ";" into main
 * and detail texts. Verify failures carry a null ControlInfo because this callback type provides
 * none.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.text.TextUtils;

import com.branorio.sdk.net.DataCallback;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;

class CPPayProcessor$6 extends DataCallback<JDPVisitControlReturnModel> {
    final CPPayProcessor this$0;
    final CounterResultProcessor val$resultProcessor;

    CPPayProcessor$6(CPPayProcessor processor, CounterResultProcessor resultProcessor) {
        this.this$0 = processor;
        this.val$resultProcessor = resultProcessor;
    }

    public boolean onStart() {
        return this.val$resultProcessor.onStart();
    }

    public void onFinish() {
        this.val$resultProcessor.onFinish();
    }

    public void onSuccess(JDPVisitControlReturnModel model, String message) {
        this.val$resultProcessor.onSuccess(model, message);
    }

    public void onFailure(int code, String message) {
        String separator = ";";
        String[] split;
        if (TextUtils.isEmpty(message)) {
            this.val$resultProcessor.onFailure(code, message, "");
        } else if (message.contains(separator)) {
            // Using -1 keeps a trailing empty part, so "busy;" gives detail "" rather than a
            // one-element array. A third part, as in "a;b;c", is not forwarded.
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
            // null stands in for the ControlInfo argument in all three branches.
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        } else if (message.contains(separator)) {
            split = message.split(separator, -1);
            this.val$resultProcessor.onVerifyFailure(split[0], split[1], null);
        } else {
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        }
    }
}
