package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * Answer of a payment: its result, handed on to the host when the flow ends.
 */
public class CPPayResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public CPPayResultInfo resultInfo;
}
