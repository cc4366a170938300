package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;

/**
 * 支付信息页的数据: the order, the channel the user pays with and the pay info the payment is
 * built from, and the choices of the coupon and installment pages.
 */
public class PayInfoModel extends BaseDataModel {

    /**
     * 订单参数
     */
    private final CPOrderPayParam mOrderPayParam;

    /**
     * 当前选中的支付渠道
     */
    private CPPayChannel mCurPayChannel;

    /**
     * 支付信息, its channel and card follow the current channel
     */
    private final CPPayInfo mPayInfo = new CPPayInfo();

    /**
     * 选择"不使用"常用优惠券时服务端返回的券(实付金额)
     */
    private CommonChannelCoupon mNotUseNowCommonCoupon;

    /**
     * 短信页是否全屏
     */
    private boolean mUseFullView;

    /**
     * 当前渠道的优惠券列表未随渠道下发, 选券前需要查询
     */
    public boolean needQueryChannelCouponList;

    /**
     * 全部商品支持分期; false while the installment page shows the plan of a chosen coupon
     */
    public boolean isFullFenQi = true;

    /**
     * 选中优惠券后需要重新选择分期时, 该优惠券的id
     */
    public String selectCouponId = "";

    /**
     * 按选中优惠券查询到的白条分期和金额
     */
    public PlaneInfoResult baiTiaoPlaneAmountInfo;

    private PayInfoModel(CPPayConfig payConfig, CPOrderPayParam orderPayParam) {
        setPayConfig(payConfig);
        mOrderPayParam = orderPayParam;
    }

    /**
     * The model of the pay page for the config and order; its current channel is set by the
     * presenter (updateCurrentChannel).
     */
    public static PayInfoModel getModel(CPPayConfig payConfig, CPOrderPayParam orderPayParam) {
        return new PayInfoModel(payConfig, orderPayParam);
    }

    public CPOrderPayParam getOrderPayParam() {
        return mOrderPayParam;
    }

    public CPPayChannel getCurPayChannel() {
        return mCurPayChannel;
    }

    /**
     * Makes the channel the current one: the pay info pays with it and its card, and its coupon
     * list has to be queried when its coupon info came without one.
     */
    public void setCurPayChannel(CPPayChannel payChannel) {
        mCurPayChannel = payChannel;
        mPayInfo.payChannel = payChannel;
        mPayInfo.bankCardInfo = payChannel == null ? null : payChannel.bankCardInfo;
        needQueryChannelCouponList = payChannel != null && payChannel.couponInfo != null
                && payChannel.couponInfo.isNeedFetchCouponList();
    }

    /**
     * The pay info the payment is built from; a password a fingerprint check gave for this config
     * (SMBaseAutoPresenter) becomes its mobile pay password.
     */
    public CPPayInfo getPayInfo() {
        String fingerprintPwd = SMBaseAutoPresenter.takeFingerprintPwd(getPayConfig());
        if (fingerprintPwd != null) {
            mPayInfo.mobilePayPwd = fingerprintPwd;
        }
        return mPayInfo;
    }

    public CommonChannelCoupon getNotUseNowCommonCoupon() {
        return mNotUseNowCommonCoupon;
    }

    public void setNotUseNowCommonCoupon(CommonChannelCoupon notUseNowCommonCoupon) {
        mNotUseNowCommonCoupon = notUseNowCommonCoupon;
    }

    public void setUseFullView(boolean useFullView) {
        mUseFullView = useFullView;
    }
}
