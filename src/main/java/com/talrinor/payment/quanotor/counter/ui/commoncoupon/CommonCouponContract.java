/*
 * Declares the two sides of the coupon-picking screen: a View that shows the coupon list, title
 * bar and progress and handles navigation, and a Presenter that the View calls on start and on
 * user taps. The View gets its Presenter through setPresenter, and the Presenter calls back into
 * the View to render and close.
 */
package com.talrinor.payment.quanotor.counter.ui.commoncoupon;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;

import java.util.List;

public interface CommonCouponContract {

    interface View extends BaseView<Presenter> {

        /**
         * 加载成功
         *
         * @param selectedId the id of the coupon used now, ticked in the list; null for none
         */
        void showCommonCoupon(List<CommonChannelCoupon> couponList, String selectedId);

        /**
         * 取消选择
         */
        void cancelSelect();

        /**
         * 获取CPActivity上下文对象
         *
         * @return CPActivity对象
         */
        CPActivity getActivityContext();

        /**
         * 显示进度条
         */
        boolean showUiNetProgress(String title);

        /**
         * 隐藏进度条
         */
        void dismissUiNetProgress();

        void showCommonCouponTitleBar();

        /**
         * Lets callbacks that arrive after an asynchronous request check that the screen is still
         * attached before touching it.
         */
        boolean isViewAdded();

        void goBack();


    }

    interface Presenter extends BasePresenter {
        /**
         * 初始化标题
         */
        void initTitleInfo();

        /**
         * 加载数据
         */
        void loadCommonCouponList();

        /**
         * 不使用优惠券
         */
        void setNotUseCouponNow();

        /**
         * 选择优惠券
         */
        void selectCommonCoupon(CommonChannelCoupon coupon);

        /**
         * Unlike selectCommonCoupon, leaves the current coupon choice unchanged and only asks the
         * View to close.
         */
        void cancelSelect();
    }
}
