/*
 * Declares a use case for selecting a common coupon. RequestValues carries the pay channel id,
 * token and coupon id, and ResponseValue wraps the CommonCouponResult. The PayRepository passed to
 * the constructor is kept in mPayRepository.
 */
package com.talrinor.payment.quanotor.counter.ui.commoncoupon.domain.usercase;

import android.support.annotation.NonNull;

import com.talrinor.payment.quanotor.UseCase;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponResult;
import com.talrinor.payment.quanotor.data.source.PayRepository;

public class SelectCommonCoupon extends UseCase<SelectCommonCoupon.RequestValues, SelectCommonCoupon.ResponseValue> {
    /**
     * Set once in the constructor; it is the use case's only field.
     */
    private final PayRepository mPayRepository;

    public SelectCommonCoupon(@NonNull PayRepository payRepository) {
        mPayRepository = payRepository;
    }

    @Override
    protected void executeUseCase(SelectCommonCoupon.RequestValues values) {

    }

    /**
     * Immutable request holder: all three fields are final and only read through getters.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        private final String mPayChannelId;
        private final String mToken;
        private final String mCouponId;

        public RequestValues(@NonNull String payChannelId, @NonNull String token, @NonNull String couponId) {
            mPayChannelId = payChannelId;
            mToken = token;
            mCouponId = couponId;
        }

        public String getPayChannelId() {
            return mPayChannelId;
        }

        public String getToken() {
            return mToken;
        }

        public String getCouponId() {
            return mCouponId;
        }
    }

    /**
     * Wraps the coupon result; the field is set only in the constructor and read through
     * getCommonCouponResult.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {
        private CommonCouponResult mCommonCouponResult;

        public ResponseValue(@NonNull CommonCouponResult result) {
            mCommonCouponResult = result;
        }

        public CommonCouponResult getCommonCouponResult() {
            return mCommonCouponResult;
        }
    }
}
