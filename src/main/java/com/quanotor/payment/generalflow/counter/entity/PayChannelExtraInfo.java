package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * Extra data of a channel that goes with its bank card query.
 */
public class PayChannelExtraInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 卡号 of a card being added (no channel yet) */
    public String cardNo;
}
