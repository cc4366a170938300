package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

/**
 * 生日校验页面的MVP接口：服务端要求校验持卡人生日时（InputBirthDay）打开
 */
public interface PayCheckBirthdayContract {

    interface Presenter extends BasePresenter {

        /**
         * 确认按钮点击，用输入的生日确认支付
         */
        void onSureClick();

        /**
         * 错误弹框的按钮点击
         */
        void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo);

        /**
         * 支付处理中不能返回
         */
        boolean canBack();
    }

    interface View extends BaseView<Presenter> {

        void initView();

        /**
         * 显示服务端的提示，为空时隐藏
         */
        void showCommonTip(String tip);

        void hideBottomLogo();

        void setBottomLogo(String bottomDesc);

        /**
         * 输入的生日（yyyyMMdd）
         */
        String getBirthday();

        void clearBirthday();

        void setSureButtonEnabled(boolean enabled);

        void startLoadingAnimation();

        void stopLoadingAnimation();

        /**
         * 完成动画，结束后回调setCircleFinishListener设置的监听
         */
        void startAnimationOk();

        void setCircleFinishListener(IJdPayCircleListener listener);

        /**
         * 显示错误信息，有控制按钮时弹框，否则toast
         */
        void showErrorDialog(String message, ControlInfo controlInfo);

        CPActivity getActivityContext();

        CPFragment getFragmentContext();
    }
}
