package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;

import java.util.List;

/**
 * Keeps the coupon list last fetched on the pay page until the coupon page shows it.
 */
public final class PayCouponContainer {

    private static final PayCouponContainer sInstance = new PayCouponContainer();

    private FetchCouponList mFetchCouponList;

    private PayCouponContainer() {
    }

    public static PayCouponContainer getInstance() {
        return sInstance;
    }

    public synchronized void setFetchCouponList(FetchCouponList fetchCouponList) {
        mFetchCouponList = fetchCouponList;
    }

    /**
     * The coupons to show for the channel: the ones its coupon info holds, otherwise the fetched
     * list when it was fetched for this channel's token; null when there are none.
     */
    public synchronized List<ChannelCoupon> getCouponList(CPPayChannel channel) {
        if (channel == null) {
            return null;
        }
        if (channel.couponInfo != null && channel.couponInfo.couponList != null) {
            return channel.couponInfo.couponList;
        }
        if (mFetchCouponList != null && TextUtils.equals(mFetchCouponList.token, channel.token)) {
            return mFetchCouponList.couponList;
        }
        return null;
    }
}
