package com.branorio.bury;

/**
 * Bury event names of the combined-payment coupon screen, made from the description of the pay
 * channel the coupons are for (e.g. "白条").
 */
public class BuryAdapter {

    /**
     * The coupon screen was shown for the channel: "白条_优惠券".
     */
    public static String getCombinCouponDesc(String channelDesc) {
        return channelDesc + "_优惠券";
    }

    /**
     * A coupon of the channel was chosen: "白条_优惠券_选择".
     */
    public static String getCombinCouponDescOnClick(String channelDesc) {
        return getCombinCouponDesc(channelDesc) + "_选择";
    }
}
