/*
 * Declares the view and presenter of the page that sets the mobile pay password. The presenter
 * receives each complete six-digit entry and drives the view: which step to show, when to clear
 * the input, and which result message to show. cancelSetPassword gives up and ends the counter.
 */
package com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

/**
 * 设置手机支付密码页面的MVP接口：6位密码输入两次，一致后提交
 */
public interface SetMobilePayPasswordContract {

    interface Presenter extends BasePresenter {

        /**
         * 6位密码输入完整
         */
        void onPasswordComplete(String password);

        /**
         * 放弃设置，结束收银台
         */
        void cancelSetPassword();
    }

    interface View extends BaseView<Presenter> {

        void initView();

        /**
         * 显示服务端给出的说明，为空时使用默认说明
         */
        void showDesc(String desc);

        /**
         * 第一次输入（isFirst为true）或再次输入确认
         */
        void showInputStep(boolean isFirst);

        void clearPassword();

        void showToast(String message);

        /**
         * 两次输入不一致
         */
        void showPasswordNotSame();

        /**
         * 设置成功
         */
        void showSetSuccess();

        CPActivity getActivityContext();
    }
}
