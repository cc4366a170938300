/*
 * Pairs the SMS page's presenter and view. The view forwards clicks and input changes to the
 * presenter. The presenter drives the view through setup calls, button state, countdown, loading
 * animation and error display. In PaySMSPresenter, start calls initView, the data setters and
 * initListener; onInput then toggles the confirm button, and startCountDown runs whenever a code
 * is sent again. getRepeatSendSmsParam and getPayParam receive the built request and return the
 * one that is actually sent.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

/**
 * 短信验证页面的MVP接口。同一个页面服务于支付、绑卡、组合支付、白条快捷、认证和开通刷脸等流程，
 * 每个流程的presenter决定确认和重发按钮做什么。
 */
public interface PaySMSContract {

    /**
     * Called by the page from its lifecycle and listeners; PaySMSPresenter supplies the behaviour
     * for the plain payment flow.
     */
    interface Presenter extends BasePresenter {

        /**
         * 页面创建
         */
        void onCreate();

        /**
         * 页面销毁
         */
        void onDestroy();

        /**
         * 是否使用全屏页面（决定页面使用哪个布局）
         */
        boolean isUseFullView();

        /**
         * 确认按钮点击
         */
        void onSureButtonListenerClick();

        /**
         * 重新获取验证码点击
         */
        void onReSendSmsListenerClick();

        /**
         * 验证码输入变化
         */
        void onInput();

        /**
         * 关闭短信提示信息
         */
        void clearSmsTip();

        /**
         * 收不到验证码点击
         */
        void onNotReceiveSmsCodeListenerClick();

        /**
         * 错误弹框的按钮点击
         */
        void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo);

        /**
         * 关闭短信页面，回到上一个页面
         *
         * @param isClose false时不做任何操作
         */
        void closeSms(boolean isClose);

        /**
         * 重发验证码的请求参数，各流程可在此补充自己的参数
         */
        CPPayParam getRepeatSendSmsParam(CPPayParam requestParam);

        /**
         * 短信确认支付的请求参数，各流程可在此补充自己的参数
         */
        CPPayConfirmParam getPayParam(CPPayConfirmParam requestParam);

        /**
         * 风控数据获取完成
         *
         * @param tdSignRiskCode 风控数据，获取失败时为空串
         */
        void getTDSignRiskCodeSuccess(String tdSignRiskCode);

        /**
         * 放弃支付弹框中选择放弃
         */
        void onAbandonPayDialogCancelListenerClick();
    }

    /**
     * In PaySMSFragment, setters for views that the current layout lacks, such as the amount
     * fields on the half layout, do nothing.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 根据是否全屏初始化页面控件
         */
        void initView(boolean isUseFullView);

        /**
         * 设置按钮和输入框的监听
         */
        void initListener();

        /**
         * 初始化验证码输入框，提示语为短信发送提示
         */
        void initSMSWidget(String smsMessage);

        /**
         * 验证失败后让验证码输入框重新获得焦点并弹出键盘
         */
        void initSMSInput();

        /**
         * 清空验证码
         */
        void clearSMSInput();

        /**
         * PaySMSFragment returns an empty string rather than null when the input is missing; the
         * presenter uses the value both for the enable check and as the code it sends.
         */
        String getCheckCode();

        /**
         * 显示提示信息，tip为空时隐藏
         */
        void initCommonTips(String tip);

        /**
         * Used when the running business hides the logo; setBottomLogo may still follow with a
         * description.
         */
        void hideBottomLogo();

        void setBottomLogo(String bottomDesc);

        /**
         * 全屏页面的支付金额、订单描述、原价和优惠描述
         */
        void setPayAccount(String amount);

        void setPayTargetDesc(String desc);

        void setShouldPay(String shouldPay);

        void setShouldPayDesc(String shouldPayDesc);

        void hidePayAmountView();

        /**
         * 隐藏确认按钮上的盾牌图标
         */
        void hideSureImage();

        void setSureButtonText(String text);

        /**
         * In PaySMSFragment this still leaves the button off while the code is empty.
         */
        void setSureButtonEnabled();

        void setSureButtonDisabled();

        /**
         * True when the layout contains the secure keyboard; the presenter hides that keyboard
         * before confirming on the half page.
         */
        boolean hasKeyBoard();

        void hideCustomKeyboard();

        /**
         * 开始重发倒计时，倒计时期间不能重发
         */
        void startCountDown();

        /**
         * 开始显示并刷新验证码（页面打开时短信已经发出，直接开始倒计时）
         */
        void startCheckSMSCode();

        /**
         * 确认按钮上的加载动画
         */
        void startLoadingAnimation();

        void startLoadingAnimation(String text);

        void stopLoadingAnimation();

        /**
         * 停止加载动画，并把按钮文案恢复为text
         */
        void stopLoadingAnimation(String text);

        /**
         * 加载动画完成，结束后回调{@link #setCircleFinishListener(IJdPayCircleListener)}设置的监听
         */
        void startAnimationOk();

        void startAnimationOk(String text);

        /**
         * The presenter sets this listener before calling startAnimationOk, so it is in place when
         * the animation ends.
         */
        void setCircleFinishListener(IJdPayCircleListener listener);

        /**
         * 关闭之前页面留下的加载框
         */
        void waitingForCloseLoadingDialog();

        /**
         * 设置背景颜色
         */
        void setBackgroundDark();

        /**
         * 显示错误信息，有控制按钮时弹框，否则toast
         */
        void showErrorDialog(String message, ControlInfo controlInfo);

        /**
         * Returns an empty string when the page is detached, so callers may receive empty text.
         */
        String getStringResources(int id);

        CPActivity getActivityContext();

        CPFragment getFragmentContext();
    }
}
