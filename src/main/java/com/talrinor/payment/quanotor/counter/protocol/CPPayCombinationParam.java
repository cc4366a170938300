/*
 * Asks for the combined-pay breakdown of one channel, together with its business type.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 支付组合明细 (getCombinInfo).
 */
public class CPPayCombinationParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 组合支付的渠道 id */
    public String channelId;
    public String businessType;
}
