/*
 * Carries what a pay answer shows as public fields, with getters for many of them and has-content
 * checks that treat null and empty text alike. Only commonTip and needSet have setters besides
 * direct field writes. The nested PaySetInfo is checked only for presence, not for its contents.
 */
package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 展示数据 of a pay answer: what the SMS, success and real-name pages show, and the set-up guide
 * (paySetInfo) offered after the payment.
 */
public class DisplayData implements Serializable {

    /** 支付金额 */
    public String amount;
    /** 应付金额 */
    public String shouldPay;
    /** 优惠描述 */
    public String discountDesc;
    /** 支付渠道描述 */
    public String payChannelDes;
    /** 支付对象描述 */
    public String orderPayDesc;
    /**
     * Null or empty both mean there is no order detail to list; isGoodsInfoNonEmpty tells them
     * apart from a filled list.
     */
    public List<GoodsInfo> goodsInfo;
    public String title;
    public String commonTip;
    public String payResultTitle;
    public String resultMsg;
    public String feedbackUrl;
    /** 实名描述 */
    public String authDesc;
    /** 实名姓名, DES-encrypted */
    public String authName;
    /** 实名认证是否成功 */
    public boolean authResult;
    /** 支付设置引导信息 */
    public PaySetInfo paySetInfo;
    /** 是否引导设置 */
    public boolean needSet;
    /** 是否引导设置支付密码 */
    public boolean needSetPwd;
    /** 是否弹框引导 */
    public boolean needPopup;
    /** 是否需要成功页 */
    public boolean needSucPage;

    public String getAmount() {
        return amount;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public String getOrderPayDesc() {
        return orderPayDesc;
    }

    /**
     * TextUtils.isEmpty counts null and "" alike, so either gives false; a single space gives
     * true.
     */
    public boolean isOrderPayDescNonEmpty() {
        return !TextUtils.isEmpty(orderPayDesc);
    }

    public List<GoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * True only for a non-null list with at least one entry; the entries themselves are not
     * checked, so a list holding one null still gives true.
     */
    public boolean isGoodsInfoNonEmpty() {
        return goodsInfo != null && !goodsInfo.isEmpty();
    }

    public String getTitle() {
        return title;
    }

    public String getCommonTip() {
        return commonTip;
    }

    public void setCommonTip(String commonTip) {
        this.commonTip = commonTip;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public boolean isAuthDescNonEmpty() {
        return !TextUtils.isEmpty(authDesc);
    }

    /**
     * Returns the stored value as is; no decryption happens here.
     */
    public String getAuthName() {
        return authName;
    }

    public PaySetInfo getPaySetInfo() {
        return paySetInfo;
    }

    /**
     * Only null is checked, so a PaySetInfo whose fields are all empty still counts as present.
     */
    public boolean isPaySetInfoNonEmpty() {
        return paySetInfo != null;
    }

    public boolean isNeedSet() {
        return needSet;
    }

    public void setNeedSet(boolean needSet) {
        this.needSet = needSet;
    }

    public boolean isNeedPopup() {
        return needPopup;
    }
}
