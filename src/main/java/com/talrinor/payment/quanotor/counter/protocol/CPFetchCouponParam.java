package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 获取优惠券列表 (fetchCouponInfo): the order, the coupon token and, in source, the pay channel id.
 */
public class CPFetchCouponParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
