package com.quanotor.payment.generalflow.counter.ui.pay;

import com.quanotor.payment.generalflow.counter.CounterProcessor;
import com.quanotor.payment.generalflow.counter.entity.CPPayResponse;
import com.talrinor.maframe.UIData;

/**
 * Data of GeneralFlowActivity and its fragments, kept across a restart of the activity.
 */
public class PayUIData implements UIData {

    private static final long serialVersionUID = 1L;

    /** what the host handed in (extra "jdpay_Processer") */
    public CounterProcessor processor;
    /** answer of the payment: the last bank card query's answer */
    public CPPayResponse payResponse;
    /** JDP_PAY_SUCCESS / JDP_PAY_FAIL / JDP_PAY_CANCEL, returned to the host */
    public String payStatus;
    /** REAL_NAME_SUCCESS / REAL_NAME_FAIL, returned to the host */
    public String realNameStatus;
    /** name of the certified user, returned to the host */
    public String authName;
    /** status of the payment query, returned in the pay flow */
    public String queryStatus;
    /** false while a step must not be left with the back key */
    public boolean canBack = true;
    /** channel whose card was queried last */
    public String payChannelId;
    /** token of that card */
    public String bankCardToken;

    private final PayData payData = new PayData();
    private boolean processing = false;

    public PayConfig getPayConfig() {
        return new PayConfig(processor == null ? null : processor.getPayType());
    }

    public PayData getPayData() {
        return payData;
    }

    /**
     * Marks that a request of the flow is under way (true) or over (false).
     */
    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * The user gave up: the flow ends as JDP_PAY_CANCEL unless it already has an outcome.
     */
    public void cancel() {
        processing = false;
        canBack = true;
        if (payStatus == null) {
            payStatus = "JDP_PAY_CANCEL";
        }
    }
}
