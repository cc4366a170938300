/*
 * Handles a tap on an installment row. It reads the tapped installment from the row's tag, stores
 * its pid as the current channel's default plan, and navigates back. The route taken depends on
 * whether the pay view was in full installment mode.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import android.view.View;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;

/**
 * 分期列表项的点击事件
 *
 */
class FenQiAdapterItemClickListener implements View.OnClickListener {

    final FenQiAdapter adapter;

    FenQiAdapterItemClickListener(FenQiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be a CPActivity, or this cast throws ClassCastException.
        CPActivity activity = (CPActivity) adapter.mContext;
        adapter.mPayData.mPayViewData.isUseCoupon = true;

        ChannelInstallment channelInstallment = (ChannelInstallment) v.getTag();
        // Outside full mode, the list came from the separate amount-info plan. This branch turns
        // full mode on and copies the chosen coupon and that plan list into the current channel.
        // It then returns straight to PayInfoFragment. In full mode, only the default plan changes
        // and a single back step is taken.
        if (!adapter.mPayData.mPayViewData.isFullFenQi) {
            adapter.mPayData.mPayViewData.isFullFenQi = true;
            adapter.mPayData.getCurPayChannel().couponInfo.defaultCouponId = adapter.mPayData.mPayViewData.selectCouponId;
            adapter.mPayData.getCurPayChannel().planInfo.planList = adapter.mPlanInfo.planList;
            adapter.mPayData.getCurPayChannel().planInfo.defaultPlanId = channelInstallment.pid;

            activity.backToFragment(PayInfoFragment.class);
        } else {
            adapter.mPayData.getCurPayChannel().planInfo.defaultPlanId = channelInstallment.pid;
            activity.backToFragment();
        }

        //埋点
        AutoBurier.onEvent(BuryAdapter.getFenQi(channelInstallment.pid));
    }
}
