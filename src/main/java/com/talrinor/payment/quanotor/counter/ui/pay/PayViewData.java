/*
 * Serializable holder for what the pay screen shows and which choices the user has made: order
 * discount and goods info, a Baitiao plan result, help links, coupon flags, the current channel
 * and the amount. It has no logic of its own beyond null-aware checks that tell the UI whether a
 * section has content. Other classes in the same package can write the package-private fields
 * (curChannel, isViewVisible, amount, needCheckCVV2) directly, while outside code gets only
 * getters for some of them.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.entity.OrderDisInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;

import java.io.Serializable;

public class PayViewData implements Serializable {
    /**
     * Pinned so that a PayViewData written under this class shape reads back as the same version.
     */
    private static final long serialVersionUID = 1L;

    public OrderDisInfo orderDisInfo;
    public PlaneInfoResult baiTiaoPlaneAmountInfo;
    public H5Url url;
    /**
     * Flags start in the state a new pay screen opens with: compact view, tip shown, channel
     * coupons still to be queried, coupon and full-instalment use on.
     */
    public boolean useFullView = false;
    public boolean isShowTip = true;
    public boolean needQueryChannelCouponList = true;
    public boolean isUseCoupon = true;
    public boolean isFullFenQi = true;
    public String selectCouponId;
    /**
     * Null until setCurChannel is called; isOwnerInfoNotEmpty depends on it.
     */
    CPPayChannel curChannel = null;
    boolean isViewVisible = false;
    String amount = null;
    boolean needCheckCVV2 = false;
    private boolean isUseCommonCoupon = false;
    /**
     * Held apart from the coupon flags so a common coupon the user set aside can be brought back
     * later.
     */
    private CommonChannelCoupon notUseNowCommonCoupon;


    public OrderDisInfo getOrderDisInfo() {
        return orderDisInfo;
    }

    public void setOrderDisInfo(OrderDisInfo info) {
        orderDisInfo = info;
    }

    public boolean isViewVisible() {
        return isViewVisible;
    }

    public boolean isNeedCheckCVV2() {
        return needCheckCVV2;
    }

    public boolean isUseCommonCoupon() {
        return isUseCommonCoupon;
    }

    public void setUseCommonCoupon(boolean useCommonCoupon) {
        isUseCommonCoupon = useCommonCoupon;
    }

    public CommonChannelCoupon getNotUseNowCommonCoupon() {
        return notUseNowCommonCoupon;
    }

    public void setNotUseNowCommonCoupon(CommonChannelCoupon notUseNowCommonCoupon) {
        this.notUseNowCommonCoupon = notUseNowCommonCoupon;
    }

    public boolean isHelpUrlNotEmpty() {
        // False when url is null or its helpUrl is null or empty, so a caller can hide the help
        // entry without checking for null itself.
        return url != null && !TextUtils.isEmpty(url.helpUrl);
    }

    public boolean isOrderPayDescNotEmpty() {
        return orderDisInfo != null && !TextUtils.isEmpty(orderDisInfo.orderPayDesc);
    }

    public boolean isOrderPayPromotionNotEmpty() {
        return orderDisInfo != null && !TextUtils.isEmpty(orderDisInfo.orderPromotionDesc);
    }

    /**
     * 商品信息是否为空
     */
    public boolean isGoodInfoNotEmpty() {
        // True only when the goods list exists and has at least one entry; an empty list counts as
        // no goods.
        return orderDisInfo != null && orderDisInfo.goodsInfo != null && orderDisInfo.goodsInfo.size() > 0;
    }

    /**
     * 所有者信息是否为空
     */
    public boolean isOwnerInfoNotEmpty() {
        // Unlike the other checks this one does not guard against null, so setCurChannel must have
        // been called first. Both ownerLabel and ownerMask must be non-empty for it to return
        // true.
        return !TextUtils.isEmpty(curChannel.ownerLabel) && !TextUtils.isEmpty(curChannel.ownerMask);
    }

    public CPPayChannel getCurChannel() {
        return curChannel;
    }

    public void setCurChannel(CPPayChannel curChannel) {
        this.curChannel = curChannel;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
