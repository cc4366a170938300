package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 常用优惠券: one coupon of a non-BaiTiao channel's CommonCouponInfo, with the amounts to show
 * when it is used.
 */
public class CommonChannelCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 优惠券id
     */
    private String pid;
    /**
     * 优惠券描述
     */
    private String info;
    private String logo;
    /**
     * 有效期等说明
     */
    private String remark;
    /**
     * 使用说明
     */
    private String useDesc;
    /**
     * 是否可用
     */
    private boolean canUse;
    /**
     * 优惠券支付信息, sent with the pay request.
     */
    private String couponPayInfo;
    /**
     * 使用该券后的实付金额
     */
    private String realAmount;
    /**
     * 优惠描述
     */
    private String topDiscountDesc;
    /**
     * 原价描述
     */
    private String shouldPayDesc;

    public String getPid() {
        return pid;
    }

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }

    public String getRemark() {
        return remark;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public String getCouponPayInfo() {
        return couponPayInfo;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getTopDiscountDesc() {
        return topDiscountDesc;
    }

    public String getShouldPayDesc() {
        return shouldPayDesc;
    }
}
