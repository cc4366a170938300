package com.quanotor.payment.generalflow.counter.ui.pay;

import com.quanotor.payment.generalflow.counter.entity.PayChannelInfo;

import java.io.Serializable;

/**
 * Pay data of the flow: the channel being worked on (set when PayChannelChecker accepts it).
 */
public class PayData implements Serializable {

    private static final long serialVersionUID = 1L;

    public PayChannelInfo curPayChannel;
}
