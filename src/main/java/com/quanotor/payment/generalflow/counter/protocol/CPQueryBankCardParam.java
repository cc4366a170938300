/*
 * Body of the bank card query: BankCardRequest.query copies each argument into it and posts it as
 * JSON to the counter server.
 */
package com.quanotor.payment.generalflow.counter.protocol;

import com.quanotor.payment.generalflow.counter.entity.PayChannelExtraInfo;

import java.io.Serializable;

/**
 * 银行卡查询 (queryBankCard): which channel's card, for which order.
 */
public class CPQueryBankCardParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String payChannelId;
    public String appId;
    public String payParam;
    public String token;
    public PayChannelExtraInfo extraInfo;
}
