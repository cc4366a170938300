package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 支付渠道: one way to pay (a card, BaiTiao, balance, "add a new card" ...) as the pay config lists
 * it, with the texts and amounts to show, how it must be verified, and its installments and
 * coupons.
 */
public class CPPayChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 添加新卡渠道的id
     */
    private static final String ADD_NEW_CARD_ID = "JDP_ADD_NEWCARD";
    /**
     * 白条渠道的id
     */
    private static final String BAITIAO_ID = "JDP_BAITIAO";
    private static final String BAITIAO_ONE_ID = "JDP_BAITIAO_ONE";
    /**
     * commendPayWay of a channel paid with face verification
     */
    private static final String PAY_WAY_FACE = "jdFacePay";
    /**
     * commendPayWay of a channel paid with a fingerprint
     */
    private static final String PAY_WAY_FINGERPRINT = "fingerprint";
    /**
     * commendPayWay of a channel paid without password
     */
    private static final String PAY_WAY_SMALL_FREE = "smallfree";

    /**
     * 渠道id
     */
    public String id;
    /**
     * 渠道名称
     */
    public String desc;
    /**
     * 渠道说明
     */
    public String remark;
    public String logo;
    /**
     * 支付方式
     */
    public String payEnum;
    /**
     * 渠道标识
     */
    public String channelSign;
    /**
     * 业务方法, e.g. "/btQuickQuery"
     */
    public String bizMethod;
    /**
     * 渠道token
     */
    public String token;
    /**
     * 是否可用
     */
    public boolean canUse;
    /**
     * 是否需要校验支付密码
     */
    public boolean needCheckPwd;
    /**
     * 是否需要风控(t+d)签名
     */
    public boolean needTdSigned;
    /**
     * 是否需要二次确认
     */
    public boolean needConfirm;
    /**
     * 是否需要组合支付
     */
    public boolean needCombin;
    public String needCombinDesc;
    /**
     * 支付时是否需要证书签名
     */
    public boolean isValidateSign;
    /**
     * 推荐的验证方式, e.g. "smallfree", "mobilePwd", "pcPwd", "jdFacePay", "fingerprint"
     */
    public String commendPayWay;
    /**
     * 账户标签及掩码
     */
    public String ownerLabel;
    public String ownerMask;
    /**
     * 实付金额
     */
    public String realAmount;
    /**
     * 最多优惠描述
     */
    public String topDiscountDesc;
    /**
     * 原价描述
     */
    public String shouldPayDesc;
    /**
     * 用户是否选择使用优惠券
     */
    public boolean isUseCoupon;
    /**
     * 银行卡信息
     */
    public BankCardInfo bankCardInfo;
    /**
     * 白条分期信息
     */
    public PlaneInfo planInfo;
    /**
     * 白条优惠券信息
     */
    public CouponInfo couponInfo;
    /**
     * 营销信息
     */
    private String promotionDesc;
    /**
     * 常用优惠券信息
     */
    private CommonCouponInfo discountOffInfo;
    /**
     * 是否需要填写卡号和手机号校验
     */
    private boolean needCheckCardNumberAndPhone;

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public PlaneInfo getPlanInfo() {
        return planInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public CommonCouponInfo getDiscountOffInfo() {
        return discountOffInfo;
    }

    public boolean hasDiscountOffInfo() {
        return discountOffInfo != null;
    }

    public boolean isAddNewCardChannel() {
        return ADD_NEW_CARD_ID.equals(id);
    }

    public boolean isBaiTiaoChannel() {
        return BAITIAO_ID.equals(id) || BAITIAO_ONE_ID.equals(id);
    }

    public boolean isOwnerInfoNotEmpty() {
        return !TextUtils.isEmpty(ownerLabel) && !TextUtils.isEmpty(ownerMask);
    }

    public boolean isNeedCheckPwd() {
        return needCheckPwd;
    }

    /**
     * True when the channel pays without password ("smallfree").
     */
    public boolean isSmallFree() {
        return PAY_WAY_SMALL_FREE.equals(commendPayWay);
    }

    public boolean isNeedCheckFace() {
        return PAY_WAY_FACE.equals(commendPayWay);
    }

    public boolean isNeedCheckFingerprint() {
        return PAY_WAY_FINGERPRINT.equals(commendPayWay);
    }

    public boolean isNeedCheckCardNumberAndPhone() {
        return needCheckCardNumberAndPhone;
    }

    /**
     * True when paying needs the check page: for the password, or for the cvv2 of the card.
     */
    public boolean needCheck() {
        return needCheckPwd || (bankCardInfo != null && bankCardInfo.isPayNeedCvv);
    }

    /**
     * A new pay info for this channel and its card.
     */
    public CPPayInfo getDefaultPayInfo() {
        CPPayInfo payInfo = new CPPayInfo();
        payInfo.payChannel = this;
        payInfo.bankCardInfo = bankCardInfo;
        return payInfo;
    }

    /**
     * The plan of planInfo whose pid is planId, or null.
     */
    public ChannelInstallment getChannelInstallment(String planId) {
        return planInfo == null ? null : ChannelInstallment.find(planInfo.planList, planId);
    }

    /**
     * The coupon of couponInfo with the given id, if it applies to the given plan; otherwise null.
     */
    public ChannelCoupon getChannelCoupon(String couponId, String planId) {
        return couponInfo == null ? null : couponInfo.getChannelCoupon(couponId, planId);
    }
}
