package com.talrinor.payment.quanotor.counter.protocol;

import java.io.Serializable;

/**
 * The "data" of the access answer: the order behind the merchant's order, which the counter then
 * loads (PayData.jdPayAccessReturnModel keeps it).
 */
public class JDPayAccessReturnModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appId;
    public String payParam;
}
