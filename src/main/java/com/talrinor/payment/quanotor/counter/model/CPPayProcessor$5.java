/*
 * Forwards the callbacks of a CPPayResponse request to a CounterResultProcessor. The ControlInfo
 * is passed on only for verify failures. An SMS event updates the owning CPPayProcessor's
 * signResponse when the response carries a non-empty signResult, after the result processor has
 * seen the event. onFailure and onVerifyFailure each pick one of three branches: empty message,
 * message containing ";", or plain message. Only the second branch splits the text into main and
 * detail parts.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.text.TextUtils;

import com.branorio.sdk.net.ControlDataCallback;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;

class CPPayProcessor$5 extends ControlDataCallback<CPPayResponse, ControlInfo> {
    final CPPayProcessor this$0;
    final CounterResultProcessor val$resultProcessor;

    CPPayProcessor$5(CPPayProcessor processor, CounterResultProcessor resultProcessor) {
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
        // Both a null response and an empty signResult skip the update, so an earlier sign result
        // survives.
        if (!(response == null || TextUtils.isEmpty(response.signResult))) {
            this.this$0.signResponse = response.signResult;
        }
    }

    public void onFailure(int code, String message, ControlInfo controlInfo) {
        String separator = ";";
        String[] split;
        if (TextUtils.isEmpty(message)) {
            // TextUtils.isEmpty also covers null, so a null message reaches onFailure as null, not
            // "".
            this.val$resultProcessor.onFailure(code, message, "");
        } else if (message.contains(separator)) {
            // The -1 limit guarantees at least two parts once ";" is present: "E01;" yields "E01"
            // and "". "x;y;z" forwards only "x" and "y".
            split = message.split(separator, -1);
            this.val$resultProcessor.onFailure(code, split[0], split[1]);
        } else {
            this.val$resultProcessor.onFailure(code, message, "");
        }
    }

    public void onVerifyFailure(String message, ControlInfo controlInfo) {
        String separator = ";";
        String[] split;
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
        // Passes null as ControlInfo through the same splitting logic.
        onVerifyFailure(message, null);
    }
}
