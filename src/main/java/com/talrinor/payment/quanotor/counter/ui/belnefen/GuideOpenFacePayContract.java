/*
 * Declares the view and presenter pair for the face-pay page, which both switches face payment on
 * or off and checks the user's face during a payment. The presenter fills the view's title, logo,
 * descriptions, buttons and protocol text, and the view reports clicks and camera permission back
 * to it. Camera access runs as checkCameraPermission on the view, then onPremissionGrant on the
 * presenter once permission is held. The presenter callbacks for results of opening, closing and
 * verification have empty default bodies, so an implementation overrides only the ones its flow
 * reaches.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;

/**
 * 刷脸支付页面：开通/关闭刷脸支付，以及支付时的刷脸核身
 */
public interface GuideOpenFacePayContract {

    /**
     * Screen side of the contract; the BaseView type parameter binds it to this contract's
     * Presenter.
     */
    interface View extends BaseView<GuideOpenFacePayContract.Presenter> {

        CPActivity getActivityContext();

        CPFragment getFragmentContext();

        CPFragment getFragment();

        /**
         * @return 是否是全屏页面（否则为半屏）
         */
        boolean isFullScreen();

        /**
         * 标记本页面用于支付时的刷脸核身
         */
        void setVerifyFacePay(boolean isVerifyFacePay);

        /**
         * 标题栏（开通/关闭刷脸支付）
         */
        void showTitleBar(String title, String notSetInfo);

        /**
         * 标题栏（刷脸核身，没有右侧按钮）
         */
        void showTitleNoRightbtn(String title);

        void showLogo(String logo);

        void showMainDesc(String tips);

        void showSubDesc(String tips);

        void showBottomLogo(String bottomLogo);

        void hideBottomLogo();

        /**
         * 开通或关闭按钮
         *
         * @param isOpen true时显示关闭按钮
         */
        void showButton(String buttonText, boolean isOpen);

        /**
         * “暂不开通”按钮
         */
        void showNotSetButton(String buttonText);

        /**
         * 刷脸核身按钮
         */
        void showIdentityButton(String content);

        /**
         * 协议说明
         *
         * @param hidenCheckBox true时不显示协议勾选
         */
        void showProtocolDescription(String protocolContract, String access, boolean hidenCheckBox);

        void closeProtocolLayout();

        /**
         * 确认关闭刷脸支付的对话框
         */
        void showCloseFacePayDialog();

        /**
         * 开始刷脸（开通刷脸支付）
         */
        void startFaceDetector();

        /**
         * 检查相机权限，有权限时通知Presenter
         */
        void checkCameraPermission();

        /**
         * 退出刷脸核身
         */
        void exitFaceVerify();

        /**
         * Takes the server's ControlInfo along with the message; a press on its main button comes
         * back through Presenter.onErrorDialogMainClick.
         */
        void showErrorDialog(String message, ControlInfo controlInfo);

        boolean showCustomUINetProgress(String msg);

        void dismissCustomUINetProgress();
    }

    /**
     * Logic side of the contract. Every method from onPremissionGrant down has a default body that
     * does nothing or returns a neutral value, so an implementation that handles only opening,
     * only closing or only verification needs no stubs for the rest.
     */
    interface Presenter extends BasePresenter {

        void updateViewData();

        /**
         * @return 协议说明文字，没有时为null
         */
        String getProtocolUrlDesc();

        boolean isPayBottomDescNonEmpty();

        String payBottomDesc();

        /**
         * 点击开通或关闭按钮
         *
         * @param isOpen 刷脸支付当前是否已开通
         */
        void clickOnSetButton(boolean isOpen);

        /**
         * 点击“暂不开通”
         */
        void onNotSetClick();

        /**
         * 开始刷脸核身
         */
        void goIdentityFace();

        void onBackPressed();

        /**
         * 相机权限已获得
         */
        default void onPremissionGrant() {
        }

        /**
         * 错误对话框的按钮
         */
        default void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo mainBtn) {
        }

        /**
         * 关闭刷脸支付
         */
        default void closeFacePay(String sessionKey, String mode) {
        }

        /**
         * 刷脸支付已开通
         */
        default void openFacePaySuccess() {
        }

        /**
         * 开通刷脸支付还要验证支付密码
         */
        default void toCheckPwd(CPFacePayOpenResultData data) {
        }

        /**
         * 开通刷脸支付还要验证短信
         */
        default void toCheckSMS(CPFacePayOpenResultData data) {
        }

        /**
         * 控制信息里的按钮
         */
        default void onControlButtonClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo) {
        }

        /**
         * @return 开通刷脸支付用的业务token
         */
        default String getBizTokenKey() {
            // Without an override the token is an empty string rather than null.
            return "";
        }

        /**
         * @return 刷脸支付是否已开通
         */
        default boolean getFaceOpenStatus() {
            // Without an override face pay counts as not opened, so a view passing this value to
            // showButton gets the open button (isOpen false).
            return false;
        }
    }
}
