package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 白条优惠券信息 of a channel: the label and summaries to show, the coupons and the one chosen by
 * default ("JDPCOUPONDISUSE" when the user chose to use none).
 */
public class CouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 优惠券标签
     */
    public String couponLabel;
    /**
     * 默认选中的优惠券id
     */
    public String defaultCouponId;
    /**
     * 优惠券列表; null when the server did not send it with the channel and it must be fetched.
     */
    public List<ChannelCoupon> couponList;
    /**
     * 优惠券总体描述; empty when the channel has no coupon at all.
     */
    private String totalCouponInfo;
    /**
     * 可用优惠券描述; empty when no coupon can be used.
     */
    private String canUseCouponDesc;

    public String getCouponLabel() {
        return couponLabel;
    }

    public String getDefaultCouponId() {
        return defaultCouponId;
    }

    public String getTotalCouponInfo() {
        return totalCouponInfo;
    }

    public String getCanUseCouponDesc() {
        return canUseCouponDesc;
    }

    /**
     * True when the coupon list holds at least one coupon.
     */
    public boolean hasCoupon() {
        return couponList != null && !couponList.isEmpty();
    }

    /**
     * True when the list did not come with the channel, so it has to be fetched before choosing.
     */
    public boolean isNeedFetchCouponList() {
        return couponList == null;
    }

    /**
     * The default coupon if it applies to the given plan, otherwise null.
     */
    public ChannelCoupon getSelectedCouponBySelectPlanId(String planId) {
        return getChannelCoupon(defaultCouponId, planId);
    }

    /**
     * The coupon with the given id if it applies to the given plan, otherwise null.
     */
    ChannelCoupon getChannelCoupon(String couponId, String planId) {
        if (couponList == null || couponId == null) {
            return null;
        }
        for (ChannelCoupon coupon : couponList) {
            if (coupon != null && couponId.equals(coupon.pid) && coupon.isApplyTo(planId)) {
                return coupon;
            }
        }
        return null;
    }
}
