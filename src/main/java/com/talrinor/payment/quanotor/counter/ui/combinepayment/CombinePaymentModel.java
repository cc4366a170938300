package com.talrinor.payment.quanotor.counter.ui.combinepayment;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;

/**
 * 组合支付页的数据: the combination the server offered (getCombinInfo), the pay info the payment
 * is built from, and the choices of the coupon and installment pages.
 */
public class CombinePaymentModel {

    private final CPPayCombinationResponse mCombinationResponse;

    private final CPPayInfo mPayInfo = new CPPayInfo();

    /**
     * 全部商品支持分期; false while the installment page shows the plan of a chosen coupon
     */
    public boolean isFullFenQi = true;

    /**
     * 选中优惠券后需要重新选择分期时, 该优惠券的id
     */
    public String selectCouponId = "";

    /**
     * 用户是否选择使用白条优惠券
     */
    public boolean isUseCoupon = true;

    /**
     * 按选中优惠券查询到的白条分期和金额
     */
    public PlaneInfoResult baiTiaoPlaneAmountInfo;

    private CombinePaymentModel(CPPayCombinationResponse combinationResponse) {
        mCombinationResponse = combinationResponse;
    }

    public static CombinePaymentModel getModel(CPPayCombinationResponse combinationResponse) {
        return new CombinePaymentModel(combinationResponse);
    }

    /**
     * The combination, null when there is none (the page then shows nothing).
     */
    public CPPayCombinationResponse getCombinationResponse() {
        return mCombinationResponse;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    /**
     * The pay info pays with the channel and its card.
     */
    public void setCurPayChannel(CPPayChannel payChannel) {
        mPayInfo.payChannel = payChannel;
        mPayInfo.bankCardInfo = payChannel == null ? null : payChannel.bankCardInfo;
    }
}
