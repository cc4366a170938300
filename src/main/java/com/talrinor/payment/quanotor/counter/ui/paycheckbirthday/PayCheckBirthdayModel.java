/*
 * Holds the data the birthday check page works from: the cashier data, the payment info and the
 * pay response that asked for the birthday. When built through the factory, the response is taken
 * from the cashier data. The factory also copies the pay config and the server-guide flag.
 * isCheckModel tells the caller whether anything needed is missing before the page opens. The
 * getters derive the server tip, whether payConfirm is the next method, and the bottom text.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 生日校验页面的数据model：要确认的支付信息和要求校验生日的支付返回
 */
public class PayCheckBirthdayModel extends BaseDataModel {

    private PayData mPayData;
    private CPPayInfo mPayInfo;
    /**
     * 要求校验生日的支付返回（带signResult、nextMethod和提示）
     */
    private CPPayResponse mResponse;

    /**
     * With a null payData the model is still returned, but isCheckModel then reports true, because
     * both the data and the response are missing.
     */
    public static PayCheckBirthdayModel getPayCheckBirthdayModel(PayData payData, CPPayInfo payInfo) {
        PayCheckBirthdayModel model = new PayCheckBirthdayModel();
        model.init(payData, payInfo);
        if (payData != null) {
            model.mResponse = payData.mPayResponse;
        }
        return model;
    }

    protected void init(PayData payData, CPPayInfo payInfo) {
        mPayData = payData;
        mPayInfo = payInfo;
        if (payData != null) {
            setPayConfig(payData.getPayConfig());
            setGuideByServer(payData.isGuideByServer);
        }
    }

    /**
     * 检查数据：收银台数据、支付信息、支付渠道或支付返回缺失时返回true，不能打开页面
     */
    public boolean isCheckModel() {
        return isPayInfoMissing() || mResponse == null;
    }

    /**
     * 收银台数据、支付信息或支付渠道缺失时返回true
     */
    protected boolean isPayInfoMissing() {
        return mPayData == null || mPayData.counterProcessor == null || mPayInfo == null || mPayInfo.payChannel == null;
    }

    public PayData getPayData() {
        return mPayData;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    /**
     * Reads payChannel with no null check, so callers rely on isCheckModel having returned false
     * first.
     */
    public CPPayChannel getPayChannel() {
        return mPayInfo.payChannel;
    }

    public CPPayResponse getResponse() {
        return mResponse;
    }

    public CPOrderPayParam getOrderPayParam() {
        return mPayData.getOrderPayParam();
    }

    /**
     * 服务端的提示，没有时为null
     */
    public String getCommonTip() {
        // Also assumes a non-null response, which isCheckModel guarantees when it returned false.
        return mResponse.displayData != null ? mResponse.displayData.getCommonTip() : null;
    }

    /**
     * 服务端要求用payConfirm接口确认
     */
    public boolean isNextMethodPayConfirm() {
        // Exact, case-sensitive match. A null nextMethod gives false, which selects the plain
        // confirm request.
        return "payConfirm".equals(mResponse.nextMethod);
    }

    /**
     * 支付底部文案（品牌），没有时为null
     */
    public String getPayBottomDesc() {
        return getPayConfig() != null ? getPayConfig().getNewBottomDesc() : null;
    }
}
