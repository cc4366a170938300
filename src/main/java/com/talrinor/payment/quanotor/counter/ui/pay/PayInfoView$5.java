/*
 * Handles the plan info request made after a coupon option is picked, and blocks back navigation
 * on the pay data while it runs. canBack is set false in onStart. It is set true again in
 * onFinish, in onFailure, and when the view's fragment is no longer added. On a result with a
 * non-empty plan list, the result becomes the view data's plan amount info, and the current
 * channel takes the picked coupon as its default along with the new plan info.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

class PayInfoView$5
extends ResultHandler<PlaneInfoResult> {
    final PayInfoView this$0;
    final ChannelCoupon val$optionItem;
    final PayData val$paydata;

    PayInfoView$5(PayInfoView payInfoView, PayData payData, ChannelCoupon channelCoupon) {
        this.this$0 = payInfoView;
        this.val$paydata = payData;
        this.val$optionItem = channelCoupon;
    }

    /**
     * Returns whether the network check passes.
     */
    protected boolean onStart() {
        this.val$paydata.canBack = false;
        return RunningContext.checkNetWork();
    }

    protected void onSuccess(PlaneInfoResult planeInfoResult, String message) {
        if (!this.this$0.mFragment.isAdded()) {
            this.val$paydata.canBack = true;
        } else if (planeInfoResult != null && planeInfoResult.planInfo != null && !ListUtil.isEmpty(planeInfoResult.planInfo.planList)) {
            this.val$paydata.mPayViewData.baiTiaoPlaneAmountInfo = planeInfoResult;
            this.val$paydata.mPayViewData.isFullFenQi = true;
            this.val$paydata.mPayViewData.selectCouponId = "";
            if (this.val$paydata.getCurPayChannel() != null) {
                if (this.val$paydata.getCurPayChannel().couponInfo != null) {
                    this.val$paydata.getCurPayChannel().couponInfo.defaultCouponId = this.val$optionItem.pid;
                }
                this.val$paydata.getCurPayChannel().planInfo = planeInfoResult.planInfo;
            }
        } else {
            // A missing or empty plan list is handled like a failure with code 1.
            this.onFailure(1, message);
        }
    }

    protected void onFailure(int code, String message) {
        CPToast.makeText(message).show();
        this.val$paydata.canBack = true;
    }

    protected void onFinish() {
        this.val$paydata.canBack = true;
    }
}
