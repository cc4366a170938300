/*
 * Splits the password check that comes before a small-amount free-payment change. The presenter
 * picks which of the two inputs to show through updatePassword. It receives the typed input
 * through updateMobilePassword or updatePcPassword and then submits it with checkPassword. The
 * view owns the inputs and the keyboard.
 */
package com.talrinor.payment.quanotor.payset.smallfreecheck;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;

/**
 * 修改小额免密设置前验证支付密码（6位手机支付密码或长密码）
 */
public interface SmallFreeCheckPasswordContract {

    interface View extends BaseView<Presenter> {

        void showSmallFreeCheckPasswordTitleBar();

        void showSmallFreeCheckPasswordView();

        /**
         * 显示6位手机支付密码输入
         */
        void showMobilePassword();

        /**
         * 显示长密码输入
         */
        void showPCPassword();

        /**
         * 清空输入的密码
         */
        void clearPwd();

        CPActivity getActivityContext();
    }

    interface Presenter extends BasePresenter {

        /**
         * 按校验类型显示密码输入
         */
        void updatePassword();

        boolean isMobilePassword();

        boolean isPCPassword();

        boolean isEmptyPayWayResultData();

        /**
         * 提交密码
         */
        void checkPassword();

        /**
         * 忘记密码
         */
        void forgetMobilePwd();

        /**
         * The fragment calls this or updatePcPassword with the input that is on screen, at most
         * one of them per submit, and then calls checkPassword.
         */
        void updateMobilePassword(CPMobilePwdInput mobilePwdInput);

        void updatePcPassword(CPXPasswordInput pcPwdInput);

        void clearPwd();
    }
}
