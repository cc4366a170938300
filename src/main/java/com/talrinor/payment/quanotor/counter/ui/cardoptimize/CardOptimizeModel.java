/*
 * Holds the quick-pay query response, its pay info and the shared PayData beside the add-card page
 * data it extends. The real-name info for the parent is chosen by a static helper, because it is
 * needed before the fields exist, and checkModelData adds this class's own null checks to the
 * parent's. The page description is set after construction and is read for the page event.
 */
package com.talrinor.payment.quanotor.counter.ui.cardoptimize;

import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.ui.card.CardModel;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 白条极速支付添加银行卡页面的数据：白条查询结果、白条的支付信息，以及添加银行卡页面的数据
 */
public class CardOptimizeModel extends CardModel {

    private final PayData mPayData;
    private final BtFastResultDataResponse mResponse;
    private final CPPayInfo mPayInfo;
    /**
     * 银行卡的页面说明，埋点用
     */
    private String mPageDesc;

    public CardOptimizeModel(PayData payData, BtFastResultDataResponse response, CPPayInfo payInfo, String title) {
        // The cert info is resolved statically because super must run before any field is set; the
        // parent gets an empty H5Url.
        super(certInfoOf(payData, response), new H5Url(), title);
        mPayData = payData;
        mResponse = response;
        mPayInfo = payInfo;
    }

    /**
     * 实名信息：白条查询结果里的账户信息优先，其次是支付配置；都没有时按未实名处理
     */
    private static CertInfo certInfoOf(PayData payData, BtFastResultDataResponse response) {
        // Example: a response without account info, but a config with cert info, yields the
        // config's; with neither, a new empty CertInfo, so the parent never gets null.
        if (response != null && response.getAccountInfo() != null && response.getAccountInfo().certInfo != null) {
            return response.getAccountInfo().certInfo;
        }
        if (payData != null && payData.getPayConfig() != null && payData.getPayConfig().certInfo != null) {
            return payData.getPayConfig().certInfo;
        }
        return new CertInfo();
    }

    /**
     * @return 有支付数据、白条查询结果和带渠道的支付信息时为true，页面才能打开
     */
    public static boolean checkModelData(CardOptimizeModel model) {
        // Both checks must pass; isCheckFail covers the fields this class adds.
        return CardModel.checkModelData(model) && !model.isCheckFail();
    }

    /**
     * @return 缺少支付数据、白条查询结果或支付信息（及其渠道）时为true
     */
    public boolean isCheckFail() {
        return mPayData == null || mResponse == null || mPayInfo == null || mPayInfo.getPayChannel() == null;
    }

    public PayData getPayData() {
        return mPayData;
    }

    public BtFastResultDataResponse getResponse() {
        return mResponse;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    public String getPageDesc() {
        return mPageDesc;
    }

    public void setPageDesc(String pageDesc) {
        mPageDesc = pageDesc;
    }
}
