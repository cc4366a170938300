/*
 * Pairs the fingerprint guide page's view and presenter. The presenter fills the view through the
 * show methods and reads isFullScreen to choose which text to show. The view passes the set,
 * not-now and control-info button clicks back to the presenter, and exposes its activity and
 * fragments so the presenter can reach services and other pages.
 */
package com.talrinor.payment.quanotor.counter.ui.guidefingerprintpay;

import androidx.fragment.app.Fragment;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;

/**
 * 引导开通（或关闭）指纹支付页面
 */
public interface GuideFingerprintPayContract {

    interface View extends BaseView<Presenter> {

        /**
         * The host activity, and the page as a CPFragment and as an androidx Fragment; the
         * presenter passes the CPFragment to ControlInfo button handling.
         */
        CPActivity getActivityContext();

        CPFragment getFragment();

        Fragment getFragmentContext();

        /**
         * @return 是否是全屏页面（否则为半屏）
         */
        boolean isFullScreen();

        void showTitleBar(String title, String leftButton);

        void showLogo(String logo);

        void showMainDesc(String mainDesc);

        void showSubDesc(String subDesc);

        /**
         * 用状态文案替换主描述
         */
        void showRemark(String remark);

        void showBottomLogo(String bottomLogo);

        /**
         * Called instead of showBottomLogo when the bottom logo must not appear.
         */
        void hideBottomLogo();

        /**
         * 协议说明
         *
         * @param isGray true时不显示协议勾选
         */
        void showProtocolDescription(String protocolDescription, String protocolURL, boolean isGray);

        /**
         * 开通或关闭按钮
         *
         * @param isCloseButton true时显示关闭按钮
         */
        void showButton(String button, boolean isCloseButton);

        /**
         * 不需要勾选协议的开通按钮
         */
        void showPayToolBtn(String button);

        /**
         * “暂不开通”按钮
         */
        void showNotSetButton(String button);

        /**
         * Error dialog. controlInfo may be null; its buttons are handled through the presenter's
         * onControlButtonClick.
         */
        void showErrorDialog(String errorMsg, ControlInfo controlInfo);

        /**
         * A progress of its own, paired with dismissCustomUINetProgress; the presenter shows it
         * around FIDO registration.
         */
        boolean showCustomUINetProgress(String message);

        void dismissCustomUINetProgress();
    }

    interface Presenter extends BasePresenter {

        /**
         * @return 是否是支付成功后的引导（此时返回键等于“暂不开通”）
         */
        boolean isPaySuccessGuide();

        /**
         * 点击开通或关闭按钮
         *
         * @param isClose 点击的是关闭按钮
         */
        void clickOnSetButton(boolean isClose);

        /**
         * 点击“暂不开通”
         */
        void onNotSetClick();

        /**
         * 控制信息里的按钮
         */
        void onControlButtonClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo);
    }
}
