package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * 支付方式开通状态: one pay way of the payment result and whether it is open.
 */
public class PayWayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** pay way, e.g. the channel type */
    public String payWay;
    /** 开通状态 */
    public String status;
}
