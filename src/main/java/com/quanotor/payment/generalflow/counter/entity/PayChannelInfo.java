package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * A channel of the flow with what the flow learns about it: its extra data and, after the bank
 * card query, the card behind it.
 */
public class PayChannelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public PayChannel payChannel;
    public PayChannelExtraInfo extraInfo;
    /** set from the bank card query */
    public BankCardInfo bankCardInfo;

    public PayChannel getPayChannel() {
        return payChannel;
    }
}
