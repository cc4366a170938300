package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;

/**
 * Applies the pay page's choices to the channels they belong to.
 */
public final class PaySMContainer {

    /**
     * The coupon id that stands for paying without coupon.
     */
    private static final String COUPON_DISUSE = "JDPCOUPONDISUSE";

    private static final PaySMContainer sInstance = new PaySMContainer();

    private PaySMContainer() {
    }

    public static PaySMContainer getInstance() {
        return sInstance;
    }

    /**
     * Makes the coupon the channel's default one, the coupon its plan was fetched for: the
     * "JDPCOUPONDISUSE" coupon means the channel pays without coupon. When the channel is the one
     * the model pays with, its pay info takes the coupon id too.
     */
    public void setUsedCoupon(CPPayChannel channel, ChannelCoupon coupon, PayInfoModel model) {
        if (channel == null || coupon == null) {
            return;
        }
        boolean useCoupon = !COUPON_DISUSE.equals(coupon.pid);
        if (channel.couponInfo != null) {
            channel.couponInfo.defaultCouponId = coupon.pid;
        }
        channel.isUseCoupon = useCoupon;
        if (model != null && model.getCurPayChannel() == channel && model.getPayInfo().extraInfo != null) {
            model.getPayInfo().extraInfo.couponId = useCoupon ? coupon.pid : "";
        }
    }
}
