package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 渠道优惠券列表 (fetchCouponInfo action); replaces the coupon list of the current channel.
 */
public class ChannelCouponList implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<ChannelCoupon> couponList;
}
