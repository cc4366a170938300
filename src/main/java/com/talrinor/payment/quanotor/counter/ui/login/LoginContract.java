/*
 * Defines the calls between a login presenter and its view. The presenter takes a back press, a
 * login with an SMS code and a password, and a request to send an SMS to a phone number. The view
 * offers hooks for the keyboard, SMS input, countdown, phone field, buttons and error dialogs.
 */
package com.talrinor.payment.quanotor.counter.ui.login;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;

public interface LoginContract {
        public interface Presenter extends BasePresenter {

        boolean onBackPressed();

        /**
         * Both the SMS code and the password are passed in one call, so a single method covers the
         * whole login request.
         */
        void login(final String smsCode, final String pwd);


        void sentSMS(final String phone);

    }

    public interface View extends BaseView<Presenter> {

        /**
         * 初始化数字键盘
         */
        void initKeyBoard();

        /**
         * 初始化短信验证码
         */
        void initSMSInput();

        /**
         * 开始倒计时
         */
        void startCounter();

        /**
         * 初始化PhoneEdit
         */

        void initPhoneEdit(String phoneString, boolean editEnabled);

        /**
         * 初始化的主标题
         * 
         * @param distanceTime
         */
        void initTitleBar(String distanceTime);

        /**
         * 设置发送短信按钮
         * 
         * @param hasDistanceTime
         * @param distanceTime
         */
        void setSendBtn(boolean hasDistanceTime, String distanceTime);

        /**
         * 设置确定按钮为高亮
         */
        void setSureBtn();

        /**
         * 影藏自定义键盘
         */
        void hideCustomKeyboard();

        /**
         * 显示错误信息
         * 
         * @param message
         * @param controlInfo
         */
        void showErrorDialog(String message, ControlInfo controlInfo);

        /**
         * Gives the presenter the hosting activity, for example for navigation or dialogs.
         */
        CPActivity getActivityContext();
    }
}
