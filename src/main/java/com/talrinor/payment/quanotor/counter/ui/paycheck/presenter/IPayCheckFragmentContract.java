/*
 * Declares the MVP contract for the pay-check screen: IPresenter holds the screen's decisions and
 * actions, and IView holds the widgets they drive. The presenter picks which password or CVV
 * layout to show for a CPPayChannel. It reads entered values back through view getters such as
 * getPcPwd, getMobilePwd and getCVV2, and sends the pay request with or without TD signed data.
 * Several operations appear on both sides under the same name (showCVV, reSetPwdLayout,
 * reSetPcPwdLayout, setBottomDesc, setTitle, getMobilePwd); the view versions of setBottomDesc and
 * setTitle take resolved strings instead of a View or channel. Through getFragment and
 * getParentActivity the presenter reaches the Android host.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import android.view.View;
import android.widget.LinearLayout;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

/**
 * MVP接口
 */

public interface IPayCheckFragmentContract {

    /**
     * Presenter side, built on BasePresenter; its setOriginalPayInfo and resetOriginalPayInfo pair
     * lets a CPPayInfo be saved and later put back.
     */
    interface IPresenter extends BasePresenter{
        /**
         * 展示CVV码
         */
        void showCVV();

        /**
         * 重设密码
         */
        void reSetPwdLayout();

        /**
         * 重设小额开通免密密码
         */
        void reSetPcPwdLayout(LinearLayout.LayoutParams paramsFromView);

        /**
         * 获取当前展示的支付通道
         * @return 当前支付通道
         */
        CPPayChannel getComBindOrCurrentChannel();

        /**
         * 设置支付中心的小尾巴
         * @param view
         */
        void setBottomDesc(View view);

        /**
         * 前往设置页
         * @param currentChannel
         */
        void toSetPcwOrMobile(CPPayChannel currentChannel);

        /**
         * 是否有小额开通免密密码
         * @param currentChannel
         * @return
         */
        boolean isHasPcPwd(CPPayChannel currentChannel);

        /**
         * 是否有手机支付别名实名密码
         * @param currentChannel
         * @return
         */
        boolean isHasMobilePwd(CPPayChannel currentChannel);

        /**
         * 忘记手机支付密码，获取h5链接
         */
        void forgotPwdAndGotoWebView();

        /**
         * 忘记小额开通免密密码，获取h5链接
         */

        void forgotPcPwdAndGotoWebView();

        /**
         * 获取手机支付别名实名密码
         * @return
         */
        String getMobilePwd();


        /**
         * 支付取消
         */
        void payCancel();

        /**
         * 带TD签名数据的支付请求
         */
        void payWithTDString();

        /**
         * 不带TD签名数据的支付请求
         */
        void payWithoutTDString();


        /**取标签滚动到顶部**/
        void scrollToView();

        /**检查CVV2和PayPWD**/
        void payAction();

        /**
         * 初始化基础信息，标题等
         */
        void setTitle(CPPayChannel currentChannel);

        /**
         * 用于记录一下原始的支付信息
         */
        void setOriginalPayInfo(CPPayInfo originalPayInfo);

        /**
         * 还原原始的payinfo
         */
        void resetOriginalPayInfo();
        /**
         * 获取通用的支付TIP
         * @return
         */
        String getCommonTip();

    }

    /**
     * View side, typed to IPresenter through BaseView; it offers one getter per password field:
     * pay, mobile-pay alias, small-amount and small-amount mobile.
     */
    interface IView extends BaseView<IPresenter>{

        //scroll  TOP  检查密码输入是否正确
        boolean checkCVVAndPcPwdOrPwd();

        //重设小额开通免密布局
        void reSetPcPwdLayout(LinearLayout.LayoutParams paramsFromView);

        //重设支付密码布局
        void reSetPwdLayout();

        //重设小额开通免密，并且用手机密码输入
        void reSetPcPwdMobileLayout(LinearLayout.LayoutParams paramsFromView);

        //重设支付密码，并且用手机密码输入
        void reSetPwdMobileLayout();

        //展示手机支付别名
        void useMobilePayPwd();

        //展示普通支付密码
        void usePayPwd();

        //获取手机支付密码
        String getMobilePwd();

        //获取手机支付别名实名密码
        String getMobilePwdFromMobilePay();

        // 获取小额免密密码
        String getPcPwd();

        //获取小额开通免密的手机密码
        String getMobilePwdFromSmallMobile();

        /**
         * 滚动到CVV2
         */
        void scrollToCVV();
        /**
         * 滚动到CVV2和mobile
         */
        void scrollToCVVAndMobile();
        /**
         * 滚动到CVV2和PC
         */
        void scrollToCVVAndPcw();

        /**
         * 清除密码
         */
        void clearPwd();

        /**
         * 设置异步支付loading状态
         */
        void setAnimationLoading();

        /**
         * 设置异步支付停止状态
         */
        void setAnimationStop();

        /**
         * 设置异步支付完成状态
         */
        void setAnimationOk();

        /**
         * 设置底部信息
         * @param bottomDesc
         */
        void setBottomDesc(String bottomDesc);

        /**
         * 初始化Title各项信息
         */
        void updateView();

        /**判断确认按钮是否可点击**/
        boolean isSureBtnDisiable();

        //展示CVV码
        void showCVV();

        /**
         * Returns the CVV2 text as entered; the keyboard for it is registered through
         * regiestCVVKeyboard.
         */
        String getCVV2();

        //更新支付信息
        void updateCheckInfo(CPPayChannel currentChannel);

        /**注册CVV2键盘**/
        void regiestCVVKeyboard();

        /**初始化标题信息
         * @param commonTip
         */
        void initCommonTip(String commonTip);

        /**
         * Sets whether the confirm button can be pressed; isSureBtnDisiable is the matching query.
         */
        void setSureButtonEnable(boolean b);

        /**
         * View form of setTitle: it takes a resolved name string and a flag, where the presenter's
         * version takes a CPPayChannel.
         */
        void setTitle(String name, boolean b);

        /**
         * showKeyBord and hideKeybord open and close the input keyboard.
         */
        void showKeyBord();

        void hideKeybord();

        /**
         * Overload of updateView that takes a channel, of the same type getComBindOrCurrentChannel
         * returns.
         */
        void updateView(CPPayChannel comBindCurrentChannel);

        void goBack();

        /**
         * getFragment and getParentActivity hand the presenter the CPFragment and CPActivity
         * hosting the view.
         */
        CPFragment getFragment();

        /**
         * Registers an IJdPayCircleListener alongside the setAnimationLoading, setAnimationStop
         * and setAnimationOk states.
         */
        void setCircleFinishListener(IJdPayCircleListener listener);

        CPActivity getParentActivity();
    }
}
