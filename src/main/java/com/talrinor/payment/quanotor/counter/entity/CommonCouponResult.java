/*
 * Holds the coupon list of a fetched common-coupon answer as one Serializable value.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 常用优惠券查询结果 (fetchCommonCoupon action).
 */
public class CommonCouponResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CommonChannelCoupon> commonCouponList;

    /**
     * Returns the stored list itself, so it may be null.
     */
    public List<CommonChannelCoupon> getCommonCouponList() {
        return commonCouponList;
    }
}
