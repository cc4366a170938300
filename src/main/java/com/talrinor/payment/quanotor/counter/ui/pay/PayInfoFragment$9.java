/*
 * Receives a channel coupon list and, when the pay data allows it, stores the list on the current
 * channel in the pay config and moves on to coupon selection. An empty or missing list is treated
 * as a failure, which logs an event and shows the message. Progress is shown at start and
 * dismissed at the end while the fragment is added.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.ChannelCouponList;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

class PayInfoFragment$9
extends ResultHandler<ChannelCouponList> {
    final PayInfoFragment this$0;

    PayInfoFragment$9(PayInfoFragment payInfoFragment) {
        this.this$0 = payInfoFragment;
    }

    protected boolean onStart() {
        return this.this$0.showNetProgress(null);
    }

    /**
     * Also reached from onSuccess with code 1 when the list is null or empty.
     */
    protected void onFailure(int code, String message) {
        AutoBurier.onEvent("1260");
        super.onFailure(code, message);
        CPToast.makeText(message).show();
    }

    protected void onSuccess(ChannelCouponList channelCouponList, String message) {
        if (this.this$0.isAdded()) {
            if (channelCouponList != null && !ListUtil.isEmpty(channelCouponList.couponList)) {
                if (this.this$0.mPayData.canGetBaiTiaoCouponInfo()) {
                    // The channel is looked up in the pay config by the current channel's id, and
                    // then the current channel is reset to the config's default channel. When
                    // canGetBaiTiaoCouponInfo is false, the list is dropped.
                    this.this$0.mPayData.counterProcessor.getPayConfig().getPayChannel(this.this$0.mPayData.getCurPayChannel().id).couponInfo.couponList = channelCouponList.couponList;
                    this.this$0.mPayData.setCurPayChannel(this.this$0.mPayData.counterProcessor.getPayConfig().getDefaultChannel());
                    this.this$0.mPayViewData.needQueryChannelCouponList = false;
                    this.this$0.goToSelectCoupon();
                }
            } else {
                this.onFailure(1, message);
            }
        }
    }

    protected void onFinish() {
        if (this.this$0.isAdded()) {
            this.this$0.dismissProgress();
        }
    }
}
