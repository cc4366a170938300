package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 支付附加信息: the chosen installment plan and coupons and the business type, sent with the pay
 * request as extraInfo.
 */
public class CPPayExtraInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 白条优惠券id
     */
    public String couponId;
    /**
     * 分期id
     */
    public String planId;
    /**
     * 分期支付信息
     */
    public String planPayInfo;
    /**
     * 组合支付聚合标识
     */
    public String combinId;
    /**
     * 常用优惠券支付信息
     */
    private String couponPayInfo;
    /**
     * 业务类型
     */
    private String businessType;

    public String getCouponPayInfo() {
        return couponPayInfo;
    }

    public void setCouponPayInfo(String couponPayInfo) {
        this.couponPayInfo = couponPayInfo;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
