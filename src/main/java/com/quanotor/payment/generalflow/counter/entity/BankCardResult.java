package com.quanotor.payment.generalflow.counter.entity;

/**
 * Answer of the bank card query: the card and the token that goes with it, and, as the flow's
 * payment answer, the result the flow ends with (resultInfo).
 */
public class BankCardResult extends CPPayResponse {

    private static final long serialVersionUID = 1L;

    public BankCardInfo bankCardInfo;
    public String token;
}
