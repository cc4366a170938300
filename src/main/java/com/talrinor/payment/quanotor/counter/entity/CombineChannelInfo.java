package com.talrinor.payment.quanotor.counter.entity;

/**
 * 组合支付渠道 as the combination page uses it: a CombinChannelInfo together with the BaiTiao
 * coupons of the channel, which the page can fetch and merge in later, and its pay way.
 */
public class CombineChannelInfo extends CombinChannelInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 白条渠道的id
     */
    private static final String BAITIAO_ID = "JDP_BAITIAO";
    private static final String BAITIAO_ONE_ID = "JDP_BAITIAO_ONE";
    /**
     * commendPayWay of a channel paid without password
     */
    private static final String PAY_WAY_SMALL_FREE = "smallfree";

    /**
     * 余额信息, carried over to each new plan of the channel
     */
    public String balanceInfo;
    /**
     * 白条优惠券信息
     */
    private CouponInfo couponInfo;
    /**
     * 推荐的验证方式
     */
    private String commendPayWay;

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public boolean isBaiTiaoChannel() {
        return BAITIAO_ID.equals(pid) || BAITIAO_ONE_ID.equals(pid);
    }

    /**
     * True when this channel pays without password ("smallfree").
     */
    public boolean isCombineSmallFree() {
        return PAY_WAY_SMALL_FREE.equals(commendPayWay);
    }

    /**
     * Merges a fetched coupon info: its coupon list replaces this channel's list, the rest of the
     * channel's coupon info stays. Without coupon info of its own the channel takes the fetched one.
     */
    public void insert(CouponInfo fetched) {
        if (fetched == null) {
            return;
        }
        if (couponInfo == null) {
            couponInfo = fetched;
        } else {
            couponInfo.couponList = fetched.couponList;
        }
    }

    /**
     * Takes a newly fetched plan info in place of the channel's one.
     */
    public void insert(PlaneInfo fetched) {
        if (fetched != null) {
            planInfo = fetched;
        }
    }

    /**
     * The plan of planInfo whose pid is planId, or null.
     */
    public ChannelInstallment getChannelInstallment(String planId) {
        return planInfo == null ? null : ChannelInstallment.find(planInfo.planList, planId);
    }

    /**
     * The coupon with the given id if it applies to the given plan; otherwise null.
     */
    public ChannelCoupon getChannelCoupon(String couponId, String planId) {
        return couponInfo == null ? null : couponInfo.getChannelCoupon(couponId, planId);
    }
}
