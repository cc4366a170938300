/*
 * Relays a FrontVerifyStatusData request's callbacks to a CounterResultProcessor without changing
 * any state of the owning CPPayProcessor. Success passes the possibly null data straight through.
 * Failure texts are split at ";" into two parts before forwarding. Verify failures, which have no
 * ControlInfo here, are forwarded with null in that position.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.branorio.sdk.net.DataCallback;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyStatusData;

class CPPayProcessor$8 extends DataCallback<FrontVerifyStatusData> {
    final CPPayProcessor this$0;
    final CounterResultProcessor val$resultProcessor;

    CPPayProcessor$8(CPPayProcessor processor, CounterResultProcessor resultProcessor) {
        this.this$0 = processor;
        this.val$resultProcessor = resultProcessor;
    }

    public boolean onStart() {
        return this.val$resultProcessor.onStart();
    }

    public void onFinish() {
        this.val$resultProcessor.onFinish();
    }

    public void onSuccess(@Nullable FrontVerifyStatusData data, String message) {
        // data may be null, as the annotation marks. It is forwarded without a check.
        this.val$resultProcessor.onSuccess(data, message);
    }

    public void onFailure(int code, String message) {
        String separator = ";";
        String[] split;
        if (TextUtils.isEmpty(message)) {
            this.val$resultProcessor.onFailure(code, message, "");
        } else if (message.contains(separator)) {
            // The -1 limit keeps the trailing empty string, so "code;" still yields a second
            // element "". For "a;b;c", "c" is dropped.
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
            // Verify failures always pass null as the ControlInfo argument, since this callback
            // receives none.
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        } else if (message.contains(separator)) {
            split = message.split(separator, -1);
            this.val$resultProcessor.onVerifyFailure(split[0], split[1], null);
        } else {
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        }
    }
}
