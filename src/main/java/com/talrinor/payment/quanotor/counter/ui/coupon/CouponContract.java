package com.talrinor.payment.quanotor.counter.ui.coupon;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;

import java.util.List;

/**
 * 白条优惠券选择页: the coupons of the BaiTiao channel; choosing one (or none) may change the
 * plan, so the presenter asks the server for the plan of the coupon.
 */
public interface CouponContract {

    interface View extends BaseView<Presenter> {

        CPActivity getActivityContext();

        void showCouponTitleBar();

        /**
         * @param selected the coupon used now, ticked in the list; null for none
         */
        void showCoupon(List<ChannelCoupon> couponList, ChannelCoupon selected);

        /**
         * Redraws the list.
         */
        void notifyDataSetChanged();

        /**
         * Back to the page that opened the coupon page.
         */
        void goBack();
    }

    interface Presenter extends BasePresenter {

        void initTitleInfo();

        void loadCouponList();

        void selectCoupon(ChannelCoupon channelCoupon);

        /**
         * 不使用优惠券
         */
        void setNotUseCouponNow();

        /**
         * The user leaves the page without choosing: the amounts of before come back.
         */
        void cancelSelect();

        void onDestroy();
    }
}
