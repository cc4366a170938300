/*
 * Declares the presenter and view contracts for the birthday check page. The presenter confirms
 * the payment with the typed birthday and can refuse a back press, and the view shows the server's
 * tip and reads or clears the birthday.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import com.talrinor.payment.quanotor.BaseView;

/**
 * 生日校验页面的MVP接口：服务端要求校验持卡人生日时（InputBirthDay）打开
 */
public interface PayCheckBirthdayContract {

    interface Presenter extends PayCheckBaseFragment.Presenter {

        /**
         * 确认按钮点击，用输入的生日确认支付
         */
        void onSureClick();

        /**
         * 支付处理中不能返回
         */
        boolean canBack();
    }

    /**
     * The view also takes the shared view calls of the base presenter, so the base class can drive
     * loading and errors on this page.
     */
    interface View extends BaseView<Presenter>, PayCheckBasePresenter.View {

        void initView();

        /**
         * 显示服务端的提示，为空时隐藏
         */
        void showCommonTip(String tip);

        /**
         * 输入的生日（yyyyMMdd）
         */
        String getBirthday();

        void clearBirthday();
    }
}
