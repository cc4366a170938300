/*
 * Handles the callbacks of the request that fetches a CPPayConfig, forwarding them to the captured
 * CounterResultProcessor. On success it first records in RunningContext whether encryption is
 * supported. That flag is computed from the config together with the nonceStr and timeStamp of the
 * CPPayPrepareParam kept from construction. Only success changes that shared setting; SMS, failure
 * and verify-failure events are forwarded without touching it. Error texts are split at ";" into
 * main and detail parts. Internal verify failures take the same path as ordinary ones, with null
 * as ControlInfo.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.branorio.sdk.net.ControlDataCallback;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayPrepareParam;

class CPPayProcessor$9 extends ControlDataCallback<CPPayConfig, ControlInfo> {
    final CPPayPrepareParam val$param;
    final CounterResultProcessor val$resultProcessor;
    /**
     * Enclosing processor reference; no method here reads it.
     */
    final CPPayProcessor this$0;

    CPPayProcessor$9(CPPayProcessor processor, CounterResultProcessor resultProcessor, CPPayPrepareParam param) {
        this.this$0 = processor;
        this.val$param = param;
        this.val$resultProcessor = resultProcessor;
    }

    public boolean onStart() {
        return this.val$resultProcessor.onStart();
    }

    public void onFinish() {
        this.val$resultProcessor.onFinish();
    }

    public void onSuccess(CPPayConfig config, String message, ControlInfo controlInfo) {
        // A null config skips the update, leaving the previous RunningContext encrypt flag in
        // place. It is still forwarded to the result processor as null.
        if (config != null) {
            // Set before notifying the result processor, so code reacting to success already sees
            // the new flag.
            RunningContext.setEncryptSupport(config.isEncryptSupport(this.val$param.nonceStr, this.val$param.timeStamp));
        }
        this.val$resultProcessor.onSuccess(config, message);
    }

    public void onSMS(@Nullable CPPayConfig config, String message, ControlInfo controlInfo) {
        // Unlike success, an SMS config does not update the encrypt-support flag.
        this.val$resultProcessor.onSMS(config, message);
    }

    public void onFailure(int code, String message, ControlInfo controlInfo) {
        String separator = ";";
        String[] split;
        if (TextUtils.isEmpty(message)) {
            this.val$resultProcessor.onFailure(code, message, "");
        } else if (message.contains(separator)) {
            // Limit -1 keeps trailing empty strings, so "fail;" gives "fail" and "" and split[1]
            // never overflows. "a;b;c" forwards only "a" and "b".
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
            // Null and empty messages both reach the result processor unchanged, with "" as
            // detail.
            this.val$resultProcessor.onVerifyFailure(message, "", controlInfo);
        } else if (message.contains(separator)) {
            split = message.split(separator, -1);
            this.val$resultProcessor.onVerifyFailure(split[0], split[1], controlInfo);
        } else {
            this.val$resultProcessor.onVerifyFailure(message, "", controlInfo);
        }
    }

    /**
     * Splits the message exactly like onVerifyFailure, but always passes null as ControlInfo
     * because none is available here.
     */
    public void onInternalVerifyFailure(String message) {
        String separator = ";";
        String[] split;
        if (TextUtils.isEmpty(message)) {
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        } else if (message.contains(separator)) {
            split = message.split(separator, -1);
            this.val$resultProcessor.onVerifyFailure(split[0], split[1], null);
        } else {
            this.val$resultProcessor.onVerifyFailure(message, "", null);
        }
    }
}
