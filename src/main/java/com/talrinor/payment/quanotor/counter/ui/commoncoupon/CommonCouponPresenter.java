package com.talrinor.payment.quanotor.counter.ui.commoncoupon;

import androidx.annotation.NonNull;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponInfo;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponResult;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoModel;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 常用优惠券选择: a chosen coupon becomes the default coupon of the pay page's current channel.
 * "No coupon" is asked from the server (fetchCommonCoupon with "JDPCOUPONDISUSE"), whose first
 * coupon carries the amounts to pay without coupon.
 */
public class CommonCouponPresenter implements CommonCouponContract.Presenter {

    /**
     * The coupon id that stands for paying without coupon.
     */
    private static final String COUPON_DISUSE = "JDPCOUPONDISUSE";

    final CommonCouponContract.View mView;

    final PayData mPayData;

    final PayInfoModel mPayInfoModel;

    public CommonCouponPresenter(@NonNull CommonCouponContract.View view, @NonNull PayData payData,
            @NonNull PayInfoModel payInfoModel) {
        mView = view;
        mPayData = payData;
        mPayInfoModel = payInfoModel;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.showCommonCouponTitleBar();
        CommonCouponInfo couponInfo = getCouponInfo();
        if (couponInfo == null) {
            return;
        }
        String selectedId = couponInfo.isDoNotUseNow() || couponInfo.getDefaultCommonCoupon() == null ? null
                : couponInfo.getDefaultCommonCoupon().getPid();
        mView.showCommonCoupon(couponInfo.getCouponList(), selectedId);
    }

    /**
     * Taps on coupons that cannot be used are ignored.
     */
    @Override
    public void selectCommonCoupon(CommonChannelCoupon coupon) {
        CommonCouponInfo couponInfo = getCouponInfo();
        if (coupon == null || !coupon.isCanUse() || couponInfo == null) {
            return;
        }
        couponInfo.setDefaultCouponId(coupon.getPid());
        mView.goBack();
    }

    @Override
    public void setNotUseCouponNow() {
        final CPPayChannel channel = mPayInfoModel.getCurPayChannel();
        if (channel == null || getCouponInfo() == null) {
            return;
        }
        CounterModel counterModel = new CounterModel(mView.getActivityContext());
        counterModel.getCommonCouponList(channel.token, channel.id, COUPON_DISUSE, mPayData.getOrderPayParam(),
                new ResultHandler<CommonCouponResult>() {
                    @Override
                    protected boolean onStart() {
                        return mView.showUINetProgress(null);
                    }

                    @Override
                    protected void onSuccess(CommonCouponResult result, String msg) {
                        if (!mView.isViewAdded()) {
                            return;
                        }
                        if (result == null || ListUtil.isEmpty(result.getCommonCouponList())) {
                            onFailure(1, msg);
                            return;
                        }
                        channel.getDiscountOffInfo().setDefaultCouponId(COUPON_DISUSE);
                        mPayInfoModel.setNotUseNowCommonCoupon(result.getCommonCouponList().get(0));
                        mView.goBack();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        CPToast.makeText(msg).show();
                    }

                    @Override
                    protected void onFinish() {
                        if (mView.isViewAdded()) {
                            mView.dismissUINetProgress();
                        }
                    }
                });
    }

    private CommonCouponInfo getCouponInfo() {
        CPPayChannel channel = mPayInfoModel.getCurPayChannel();
        return channel == null ? null : channel.getDiscountOffInfo();
    }
}
