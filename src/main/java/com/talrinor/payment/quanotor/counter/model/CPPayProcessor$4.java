/*
 * Routes each event of a CPPayResponse request to the CounterResultProcessor captured at
 * construction. It drops the ControlInfo everywhere except verify failures, which still pass it
 * on. An SMS event with a non-empty signResult also stores that value in the enclosing
 * CPPayProcessor's signResponse. Error texts of the form "main;detail" reach the result processor
 * as two separate strings. Texts without ";" are forwarded whole, with an empty detail.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.text.TextUtils;

import com.branorio.sdk.net.ControlDataCallback;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;

class CPPayProcessor$4 extends ControlDataCallback<CPPayResponse, ControlInfo> {
    final CPPayProcessor this$0;
    final CounterResultProcessor val$resultProcessor;

    CPPayProcessor$4(CPPayProcessor processor, CounterResultProcessor resultProcessor) {
        this.this$0 = processor;
        this.val$resultProcessor = resultProcessor;
    }

    public boolean onStart() {
        return this.val$resultProcessor.onStart();
    }

    public void onFinish() {
        this.val$resultProcessor.onFinish();
    }

    public void onSuccess(CPPayResponse response, String message, ControlInfo controlInfo) {
        this.val$resultProcessor.onSuccess(response, message);
    }

    public void onSMS(CPPayResponse response, String message, ControlInfo controlInfo) {
        this.val$resultProcessor.onSMS(response, message);
        // The update comes after the result processor has been notified. A null response or an
        // empty signResult keeps any earlier signResponse.
        if (!(response == null || TextUtils.isEmpty(response.signResult))) {
            this.this$0.signResponse = response.signResult;
        }
    }

    public void onFailure(int code, String message, ControlInfo controlInfo) {
        String separator = ";";
        String[] split;
        if (!TextUtils.isEmpty(message) && message.contains(separator)) {
            // Without the -1 limit, "msg;" would split to one element and split[1] would throw.
            // With it, the detail is "". Parts after a second ";" are not forwarded.
            split = message.split(separator, -1);
            this.val$resultProcessor.onFailure(code, split[0], split[1]);
            return;
        }
        this.val$resultProcessor.onFailure(code, message, "");
    }

    public void onVerifyFailure(String message, ControlInfo controlInfo) {
        String separator = ";";
        String[] split;
        // Null or empty messages are forwarded unchanged with an empty detail and the original
        // ControlInfo.
        if (TextUtils.isEmpty(message)) {
            this.val$resultProcessor.onVerifyFailure(message, "", controlInfo);
        } else if (message.contains(separator)) {
            split = message.split(separator, -1);
            this.val$resultProcessor.onVerifyFailure(split[0], split[1], controlInfo);
        } else {
            this.val$resultProcessor.onVerifyFailure(message, "", controlInfo);
        }
    }

    public void onInternalVerifyFailure(String message) {
        // Same as a verify failure whose ControlInfo is null.
        onVerifyFailure(message, null);
    }
}
