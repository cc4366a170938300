/*
 * Defines the screen's two sides. Presenter covers lifecycle hooks and the payment actions the
 * screen triggers. View exposes input reads, button and loading controls, and the activity and
 * fragment the presenter navigates with. In the shown presenter, start() configures the view, the
 * passwords are read back through getMobilePwd, getPcPwd and getCVV2, and results are shown
 * through the loading and error-dialog methods.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckpassword;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

public interface PayCheckPasswordContract {

    interface Presenter extends BasePresenter {

        /**
         * 服务初始化
         */
        void onCreate();

        /**
         * 服务销毁
         */
        void onDestroy();

        /**
         * 支付按钮点击
         */
        void payAction();

        /**
         * 放弃支付
         */
        void abandonPay();

        /**
         * 关闭收银台
         */
        void closeSDK();


        /**
         * 完成支付
         */
        void finishPay();

        /**
         * 是否支付成功
         */
        boolean isPaySuccess();

        /**
         * 带td密码参数的验证
         */
        void payWithTDString();

        /**
         * 不带td密码参数的验证
         */
        void payWithoutTDString();

        /**
         * 密码输入
         */
        void onPasswordInput();
        /**
         * Handles a tap on a button described by ControlInfo, passing along the error info it came
         * with.
         */
        void onControlButtonClick(final ControlInfo controlInfo, final CheckErrorInfo checkErrorInfo);
        /**
         * Tells whether the mobile (short) password input is in use; the presenter passes this
         * value into the loading methods.
         */
        boolean useShortPassword();
    }

    interface View extends BaseView<PayCheckPasswordContract.Presenter> {
        void showCvv();

        void initBury(CPPayInfo payInfo);

        CPFragment getFragmentContext();
        void setSureButtonEnable(boolean enable);
        void clickBlankSpaceHideKeyboard();
        void hideKeyboard();
        void requestFocus();
        /**
         * The shown presenter null-checks this and getActivityContext before every use, since
         * either may be null after detaching.
         */
        CPActivity getParentActivity();
        void clearPwd();
        /**
         * The presenter treats null from all three of these getters as nothing entered and skips
         * the request.
         */
        String getMobilePwd();
        String getCVV2();
        String getPcPwd();
        String getResourceString(int id);
        void hideBottomLogo();
        void setBottomDesc(String bottomDesc);
        void showMobilePwd(boolean isNeedCVV2,String modifyPwdUrl);
        void showSureButton(String sureButtonText);
        void setSureButtonClick();
        /**
         * These three take the presenter's useShortPassword value as their flag.
         */
        void loadingShowOrAnimationStart(boolean useShortPassword);
        void loadingOkOrAnimationOk(boolean useShortPassword);
        void loadingCloseOrAnimationStop(boolean useShortPassword);
        void setCircleFinishListener(IJdPayCircleListener iJdPayCircleListener);
        void loadingShowCheck(String title,String tip);
        void setAnimationOk();
        void setAnimationStop();
        void showPcPwd(String modifyPcPwdUrl);
        void initView();
        void resetView();
        void setTitle(String title);
        void setCommonTipView(String tip);
        void loadingCheckOk(String tip);
        /**
         * The shown presenter casts this to CounterActivity when finishing the counter.
         */
        CPActivity getActivityContext();

        /**
         * 设置背景颜色
         */
        void setBackgroundDark();
        void showErrorDialog(String msg, ControlInfo controlInfo);
        CPFragment getFragment();
    }
}
