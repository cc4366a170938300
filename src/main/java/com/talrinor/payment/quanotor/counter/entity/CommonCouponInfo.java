package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 常用优惠券信息 (a channel's discountOffInfo): the label, the count text, the coupons and the one
 * chosen by default. A default id of "JDPCOUPONDISUSE" means the user chose to use none.
 */
public class CommonCouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The default coupon id that stands for not using a coupon.
     */
    private static final String NOT_USE_COUPON_ID = "JDPCOUPONDISUSE";

    /**
     * 优惠券标签
     */
    private String couponLabel;
    /**
     * 可用优惠券数量描述
     */
    private String canUseCouponDesc;
    /**
     * 默认选中的优惠券id
     */
    private String defaultCouponId;
    /**
     * 优惠券列表
     */
    private List<CommonChannelCoupon> couponList;

    public String getCouponLabel() {
        return couponLabel;
    }

    public boolean hasCouponLabel() {
        return !TextUtils.isEmpty(couponLabel);
    }

    public String getCanUseCouponDesc() {
        return canUseCouponDesc;
    }

    public boolean hasAvailableCouponNumberDesc() {
        return !TextUtils.isEmpty(canUseCouponDesc);
    }

    public void setDefaultCouponId(String defaultCouponId) {
        this.defaultCouponId = defaultCouponId;
    }

    public boolean hasAvailableDefaultCouponId() {
        return !TextUtils.isEmpty(defaultCouponId);
    }

    /**
     * True when the user chose not to use a coupon.
     */
    public boolean isDoNotUseNow() {
        return NOT_USE_COUPON_ID.equals(defaultCouponId);
    }

    public List<CommonChannelCoupon> getCouponList() {
        return couponList;
    }

    /**
     * The coupon of the list whose pid is the default coupon id, or null.
     */
    public CommonChannelCoupon getDefaultCommonCoupon() {
        if (couponList == null || defaultCouponId == null) {
            return null;
        }
        for (CommonChannelCoupon coupon : couponList) {
            if (coupon != null && defaultCouponId.equals(coupon.getPid())) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * True when the default coupon is in the list and can be used.
     */
    public boolean hasAvailableCoupon() {
        CommonChannelCoupon coupon = getDefaultCommonCoupon();
        return coupon != null && coupon.isCanUse();
    }

    /**
     * The description of the default coupon, or null without one.
     */
    public String getDefaultCouponDesc() {
        CommonChannelCoupon coupon = getDefaultCommonCoupon();
        return coupon == null ? null : coupon.getInfo();
    }

    /**
     * The pay info of the default coupon, or "" without one.
     */
    public String getDefaultCouponPayInfo() {
        CommonChannelCoupon coupon = getDefaultCommonCoupon();
        return coupon == null || coupon.getCouponPayInfo() == null ? "" : coupon.getCouponPayInfo();
    }
}
