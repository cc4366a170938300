package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 白条优惠券: one coupon of a channel's CouponInfo. applyPlanIds names the installment plans
 * (ChannelInstallment.pid) it applies to.
 */
public class ChannelCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 优惠券id; "JDPCOUPONDISUSE" stands for not using a coupon.
     */
    public String pid;
    /**
     * 优惠券描述
     */
    public String info;
    /**
     * 有效期等说明
     */
    public String remark;
    public String logo;
    /**
     * 是否可用
     */
    public boolean canUse;
    /**
     * 适用的分期id
     */
    public List<String> applyPlanIds;
    /**
     * 优惠券支付信息, sent back with the plan and pay requests.
     */
    public String couponPayInfo;
    /**
     * 使用说明
     */
    private String useDesc;
    /**
     * 选中后是否需要向服务端重新查询分期信息
     */
    private boolean needAsk;

    public String getInfo() {
        return info;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public boolean isNeedAsk() {
        return needAsk;
    }

    /**
     * True for a usable coupon that has a description to show.
     */
    public boolean hasAvailableInfo() {
        return canUse && !TextUtils.isEmpty(info);
    }

    /**
     * True when the coupon lists the given plan id among its applyPlanIds.
     */
    boolean isApplyTo(String planId) {
        return planId != null && applyPlanIds != null && applyPlanIds.contains(planId);
    }
}
