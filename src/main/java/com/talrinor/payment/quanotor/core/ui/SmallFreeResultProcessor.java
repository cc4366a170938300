/*
 * Result processor whose callbacks are empty except verify failure, which is turned into
 * onFailure(1, msg); onStart() returns false.
 */
package com.talrinor.payment.quanotor.core.ui;

import java.io.Serializable;

public class SmallFreeResultProcessor extends ResultProcessor {
    @Override
    public boolean onStart() {
        return false;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String msg) {
    }

    public void onSuccess(Object data, Serializable msg) {
    }

    @Override
    public void onSMS(String msg) {
        // The single-argument form delegates with null data.
        onSMS(null, msg);
    }

    public void onSMS(Object data, Serializable msg) {
    }

    @Override
    public void onVerifyFailure(String msg) {
        // Delegates with a null control, which ends in onFailure with type 1.
        onVerifyFailure(msg, null);
    }

    public void onVerifyFailure(String msg, Object control) {
        onFailure(1, msg);
    }
}
