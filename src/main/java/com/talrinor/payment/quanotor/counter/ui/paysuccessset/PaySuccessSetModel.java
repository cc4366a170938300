/*
 * Presents one post-payment settings screen through a view-facing model. It holds a DisplayData,
 * the PayData and the PaySetInfo taken from that DisplayData. Each accessor checks in the same
 * order: display data present, then pay set info present, then the field itself non-empty. It
 * returns null or false when any check fails, so callers need no null checks. The static factory
 * is the intended way to build the model, because it also copies the pay config and the server
 * guide flag into the inherited base state.
 */
package com.talrinor.payment.quanotor.counter.ui.paysuccessset;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.StringUtils;

import java.util.List;

/**
 * 描述：免密设置Model
 */
public class PaySuccessSetModel extends BaseDataModel {
    private PaySetInfo mPaySetInfo;
    private PayData mPayData;
    private DisplayData mDisplayData;

    /**
     * Both arguments are dereferenced here, so neither may be null. PaySetInfo is taken from
     * displayData, which keeps mPaySetInfo in line with the DisplayData checks below.
     */
    public static PaySuccessSetModel getPaySuccessSetModel(DisplayData displayData, PayData payData) {
        final PaySuccessSetModel mPaySuccessSetModel = new PaySuccessSetModel();
        mPaySuccessSetModel.setPayData(payData);
        mPaySuccessSetModel.setDisplayData(displayData);
        mPaySuccessSetModel.setPaySetInfo(displayData.getPaySetInfo());
        // The pay config is only copied when PayData reports it non-empty, so an empty config
        // never replaces the base model's own value.
        if (!payData.isPayConfigEmpty()) {
            mPaySuccessSetModel.setPayConfig(payData.getPayConfig());
        }
        mPaySuccessSetModel.setGuideByServer(payData.isGuideByServer);
        return mPaySuccessSetModel;
    }

    public PaySetInfo getPaySetInfo() {
        return mPaySetInfo;
    }

    public void setPaySetInfo(PaySetInfo paySetInfo) {
        this.mPaySetInfo = paySetInfo;
    }

    public PayData getPayData() {
        return mPayData;
    }

    public void setPayData(PayData mPayData) {
        this.mPayData = mPayData;
    }

    public boolean isDisplayDataNonEmpty() {
        return mDisplayData != null;
    }

    public boolean isNeedPopup() {
        // A popup needs two things: the inherited server guide flag is set, and display data
        // exists to ask. With no display data the answer is false rather than an exception.
        return isGuideByServer() && isDisplayDataNonEmpty() ? mDisplayData.isNeedPopup() : false;
    }

    public boolean isTitleNonEmpty() {
        return isPaySetInfoNonEmpty() ? !StringUtils.isEmpty(mPaySetInfo.getTitle()) : false;
    }

    public boolean isPaySetInfoNonEmpty() {
        // Presence is judged through DisplayData, not mPaySetInfo. Every PaySetInfo getter here
        // depends on mPaySetInfo being the object DisplayData holds, as the factory arranges.
        return isDisplayDataNonEmpty() && mDisplayData.isPaySetInfoNonEmpty();
    }

    public String title() {
        return isTitleNonEmpty() ? mPaySetInfo.getTitle() : null;
    }

    public boolean isDescNonEmpty() {
        return isPaySetInfoNonEmpty() ? !StringUtils.isEmpty(mPaySetInfo.getDesc()) : false;
    }

    public String desc() {
        return isDescNonEmpty() ? mPaySetInfo.getDesc() : null;
    }

    public String remark() {
        return isRemarkNonEmpty() ? mPaySetInfo.getRemark() : null;
    }

    public boolean isButtonTextNonEmpty() {
        return isPaySetInfoNonEmpty() ? mPaySetInfo.isButtonTextNonEmpty() : false;
    }

    public String buttonText() {
        return isButtonTextNonEmpty() ? mPaySetInfo.getButtonText() : null;
    }

    public String amount() {
        return isAmountNonEmpty() ? mDisplayData.getAmount() : null;
    }

    public boolean isAmountNonEmpty() {
        return isDisplayDataNonEmpty() ? !StringUtils.isEmpty(mDisplayData.getAmount()) : false;
    }

    public boolean isOrderPayDescNonEmpty() {
        return isDisplayDataNonEmpty() ? mDisplayData.isOrderPayDescNonEmpty() : false;
    }

    public boolean isGoodsInfoNonEmpty() {
        return isDisplayDataNonEmpty() ? mDisplayData.isGoodsInfoNonEmpty() : false;
    }

    public boolean isSetMobilePwd() {
        // The set type is matched exactly, so "pwd" and "smallfree" are mutually exclusive. Any
        // other value, or null, makes both this and isSetSmallFree false.
        return isPaySetInfoNonEmpty() ? "pwd".equals(mPaySetInfo.getSetType()) : false;
    }

    public boolean isSetSmallFree() {
        return isPaySetInfoNonEmpty() ? "smallfree".equals(mPaySetInfo.getSetType()) : false;
    }

    public boolean isShowNeedSetButton() {
        // The button is shown only when it has text and DisplayData also reports that setting is
        // needed. Text alone is not enough.
        return isButtonTextNonEmpty() ? isNeedSet() : false;
    }

    public boolean isNeedSet() {
        return isDisplayDataNonEmpty() ? mDisplayData.isNeedSet() : false;
    }

    public String protocalUrl() {
        return isProtocalUrlNonEmpty() ? mPaySetInfo.getProtocalUrl() : null;
    }

    public boolean isAuthDescNonEmpty() {
        return isDisplayDataNonEmpty() ? mDisplayData.isAuthDescNonEmpty() : false;
    }

    public boolean isAuthNameNonEmpty() {
        return isDisplayDataNonEmpty() ? !StringUtils.isEmpty(mDisplayData.getAuthName()) : false;
    }

    public String authDesc() {
        return isAuthDescNonEmpty() ? mDisplayData.getAuthDesc() : null;
    }

    public String authName() {
        return isAuthNameNonEmpty() ? mDisplayData.getAuthName() : null;
    }

    public boolean isFeedbackUrlNonEmpty() {
        return mDisplayData != null && !StringUtils.isEmpty(mDisplayData.getFeedbackUrl());
    }

    public String feedbackUrl() {
        return isFeedbackUrlNonEmpty() ? mDisplayData.getFeedbackUrl() : null;
    }

    public String orderPayDesc() {
        return isOrderPayDescNonEmpty() ? mDisplayData.getOrderPayDesc() : null;
    }

    public List<GoodsInfo> goodsInfos() {
        // Unlike the string getters, this does no emptiness check on the list. It returns whatever
        // DisplayData holds, which may be null or empty, whenever display data exists.
        return isDisplayDataNonEmpty() ? mDisplayData.getGoodsInfo() : null;
    }

    public boolean isProtocalUrlNonEmpty() {
        return isPaySetInfoNonEmpty() ? !StringUtils.isEmpty(mPaySetInfo.getProtocalUrl()) : false;
    }

    public boolean isRemarkNonEmpty() {
        return isPaySetInfoNonEmpty() ? !StringUtils.isEmpty(mPaySetInfo.getRemark()) : false;
    }

    public DisplayData getDisplayData() {
        return mDisplayData;
    }

    public void setDisplayData(DisplayData mDisplayData) {
        this.mDisplayData = mDisplayData;
    }
}
