/*
 * Asks for the installment plans recomputed for a chosen coupon; the answer is a PlaneInfoResult.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 获取分期信息 (fetchPlanInfo).
 */
public class CPFetchPlanInfoParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    public String couponId;
    public String couponPayInfo;
    /** 分期 id */
    public String planId;
}
