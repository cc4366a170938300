package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 支付结果回查 (asyncQueryStatus). CounterModel sends it again with the checkResultParam of each
 * answer while the server answers JDP_CYCLE_CHECKRESULT.
 */
public class CPAsyncQueryStatusParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 回查参数，取自上一次应答 */
    public String checkResultParam;
    public String businessType;
}
