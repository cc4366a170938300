/*
 * start takes the channel from getChannel. In full installment mode it shows that channel's own
 * plan info; otherwise it shows the plan info the CombinePaymentModel fetched for a coupon.
 * selectInstallment writes the chosen plan id to the channel. In coupon mode it also moves the
 * model's coupon id and plan info onto the channel, turns full mode back on and returns to
 * PayCombinationByFragment; otherwise it goes back one page. cancelSelect turns full mode back on
 * and clears the selected coupon id.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.CombinePaymentModel;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.PayCombinationByFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 组合支付页主渠道(topChannel)的分期选择. In full installment mode the chosen plan becomes the
 * channel's default plan; otherwise (a coupon changed the default plan) the coupon and the plan
 * info fetched for it go to the channel too, and the combined payment page shows again.
 */
public class CombineInstallmentPresenter implements InstallmentContract.Presenter {

    final InstallmentContract.View mView;

    final PayData mPayData;

    final CombinePaymentModel mCombinePaymentModel;

    /**
     * Set by start; selectInstallment does nothing while it is null, and initTopRemark is only
     * reached after start has checked it.
     */
    CombineChannelInfo mCurPayChannel;

    public CombineInstallmentPresenter(@NonNull InstallmentContract.View view, @NonNull PayData payData,
            @NonNull CombinePaymentModel model) {
        mView = view;
        mPayData = payData;
        mCombinePaymentModel = model;
        mView.setPresenter(this);
    }

    /**
     * The channel whose plan is chosen.
     */
    CombineChannelInfo getChannel() {
        // Subclasses override this to pick another channel of the combination response.
        return mPayData.combinationResponse == null ? null : mPayData.combinationResponse.topChannel;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void start() {
        mCurPayChannel = getChannel();
        if (mCurPayChannel == null) {
            return;
        }
        // initView comes first, as the view contract asks, so the title and remark calls find the
        // views already in place.
        initView();
        initTitleInfo();
        initTopRemark();
        // If neither plan source is present, no installments are shown.
        if (mCombinePaymentModel.isFullFenQi) {
            if (mCurPayChannel.planInfo != null) {
                mView.showInstallment(mCurPayChannel.planInfo, true);
            }
        } else if (mCombinePaymentModel.baiTiaoPlaneAmountInfo != null
                && mCombinePaymentModel.baiTiaoPlaneAmountInfo.planInfo != null) {
            mView.showInstallment(mCombinePaymentModel.baiTiaoPlaneAmountInfo.planInfo, false);
        }
    }

    @Override
    public void initView() {
        mView.initView();
    }

    @Override
    public void initTitleInfo() {
        mView.showTitleBar();
    }

    @Override
    public void initTopRemark() {
        mView.showRemark(mCurPayChannel.remark);
    }

    @Override
    public void cancelSelect() {
        mCombinePaymentModel.isFullFenQi = true;
        mCombinePaymentModel.selectCouponId = "";
    }

    @Override
    public void selectInstallment(ChannelInstallment installment) {
        if (installment == null || mCurPayChannel == null) {
            return;
        }
        // Coupon use is set to true in both branches.
        mCombinePaymentModel.isUseCoupon = true;
        // Coupon mode is taken only when a fetched plan info exists; otherwise the tap is handled
        // as in full mode.
        if (!mCombinePaymentModel.isFullFenQi && mCombinePaymentModel.baiTiaoPlaneAmountInfo != null) {
            mCombinePaymentModel.isFullFenQi = true;
            if (mCurPayChannel.getCouponInfo() != null) {
                mCurPayChannel.getCouponInfo().defaultCouponId = mCombinePaymentModel.selectCouponId;
            }
            // The fetched planInfo object becomes the channel's own, and its defaultPlanId is then
            // overwritten. Example: the fetched default is "6" and the user taps "12", so the
            // channel gets plan "12" and the coupon id from selectCouponId.
            mCurPayChannel.planInfo = mCombinePaymentModel.baiTiaoPlaneAmountInfo.planInfo;
            mCurPayChannel.planInfo.defaultPlanId = installment.pid;
            mCombinePaymentModel.selectCouponId = "";
            if (mView.getActivityContext() != null) {
                // Returns to PayCombinationByFragment on the back stack, not just one page back.
                mView.getActivityContext().backToStackFragment(PayCombinationByFragment.class);
            }
        } else {
            // In full mode only the default plan id changes, and only when the channel has a
            // planInfo.
            if (mCurPayChannel.planInfo != null) {
                mCurPayChannel.planInfo.defaultPlanId = installment.pid;
            }
            if (mView.getActivityContext() != null) {
                mView.getActivityContext().backToFragment();
            }
        }
    }
}
