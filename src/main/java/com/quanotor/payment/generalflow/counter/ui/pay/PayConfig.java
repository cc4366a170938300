package com.quanotor.payment.generalflow.counter.ui.pay;

import com.quanotor.payment.generalflow.counter.CounterProcessor;

/**
 * The kind of flow the activity runs, read from the processor's pay type.
 */
public class PayConfig {

    private final String payType;

    public PayConfig(String payType) {
        this.payType = payType;
    }

    /**
     * The processor's pay type; null when there is no processor.
     */
    public String getPayType() {
        return payType;
    }

    /**
     * true for an order payment: the result goes back with code 3000 and the payment's data.
     */
    public boolean isPayFlow() {
        return CounterProcessor.TYPE_PAYMENT_ORDER.equals(payType);
    }
}
