package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * Answer of the bank card query: the card and the token that goes with it.
 */
public class BankCardResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public BankCardInfo bankCardInfo;
    public String token;
}
