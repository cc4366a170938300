package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 获取支持的支付通道 (fetchPayChannel): only the order's appId and payParam.
 */
public class CPFetchPayChannelParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
