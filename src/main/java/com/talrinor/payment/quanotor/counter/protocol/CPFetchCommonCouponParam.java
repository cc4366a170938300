/*
 * Asks for the common coupon list of one pay channel, naming the channel, the coupon and the
 * coupon token.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 京东支付普通优惠列表 (fetchCommonCoupon).
 */
public class CPFetchCommonCouponParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 支付通道 */
    public String payChannelId;
    /** 优惠券 id */
    public String couponId;

    /** 优惠券 token */
    public void setToken(String token) {
        // token is an inherited field, so it is set here rather than declared again.
        this.token = token;
    }

    public void setPayChannelId(String payChannelId) {
        this.payChannelId = payChannelId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
