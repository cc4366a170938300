package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表: the coupons fetched for one pay channel (fetchCouponInfo) when its coupon info came
 * without the list.
 */
public class FetchCouponList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The token of the channel the list was fetched for.
     */
    public String token;

    /**
     * 优惠券列表
     */
    public List<ChannelCoupon> couponList;
}
