package com.talrinor.payment.quanotor.counter.ui.commoncoupon;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;

import java.util.List;

/**
 * 常用优惠券选择页: the coupons of a channel that is not BaiTiao.
 */
public interface CommonCouponContract {

    interface View extends BaseView<Presenter> {

        CPActivity getActivityContext();

        void showCommonCouponTitleBar();

        /**
         * @param selectedId the id of the coupon used now, ticked in the list; null for none
         */
        void showCommonCoupon(List<CommonChannelCoupon> couponList, String selectedId);

        /**
         * Back to the pay page.
         */
        void goBack();
    }

    interface Presenter extends BasePresenter {

        void selectCommonCoupon(CommonChannelCoupon coupon);

        /**
         * 不使用优惠券
         */
        void setNotUseCouponNow();
    }
}
