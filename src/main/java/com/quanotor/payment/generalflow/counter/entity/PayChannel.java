package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * 支付渠道 as the server describes it.
 */
public class PayChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** channel id, sent with the bank card query */
    public String id;
    /** channel token, sent with the bank card query */
    public String token;
    /** 渠道名称, shown on the channel page */
    public String desc;
}
