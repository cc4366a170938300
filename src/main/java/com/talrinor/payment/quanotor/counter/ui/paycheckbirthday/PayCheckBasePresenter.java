/*
 * Shared logic for the presenters of the birthday page and the card-and-phone check page. It holds
 * the view, the model and the model's PayData, shows the bottom logo, and provides
 * PayResultProcessor, whose callbacks drive the page through a payment request. onStart disables
 * the button, shows loading and blocks going back. The success, SMS, failure and verify-failure
 * callbacks each allow going back again, and onFinish re-enables the button while the view is
 * added. On success the page can handle the response itself in toPageNextStep, or follow the
 * server's next step, or else play the completion animation, whose listener from paySuccess ends
 * the payment.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterCombine;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;

/**
 * 生日校验和卡号手机号校验页面的presenter共用的部分：底部logo，以及确认支付后按结果结束支付、
 * 进入短信页或按服务端的下一步跳转（这三步也由密码验证和短信页的presenter调用）
 */
public abstract class PayCheckBasePresenter<V extends PayCheckBasePresenter.View, M extends PayCheckBirthdayModel> {

    /**
     * 这两个页面的View共有的部分
     */
    public interface View {

        boolean isViewAdded();

        void hideBottomLogo();

        void setBottomLogo(String bottomDesc);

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

    protected final V mView;
    protected final M mModel;
    /**
     * Taken from the model once at construction. The processor sets canBack on it, and it is
     * passed to the static guide, SMS and success helpers.
     */
    protected final PayData mPayData;

    protected PayCheckBasePresenter(V view, M model) {
        mView = view;
        mModel = model;
        mPayData = model.getPayData();
    }

    protected void showBottomLogo() {
        // The logo is hidden for direct business, but the check below still runs, so an image can
        // be set on the hidden logo.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if (!TextUtils.isEmpty(mModel.getPayBottomDesc())) {
            mView.setBottomLogo(mModel.getPayBottomDesc());
        }
    }

    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo) {
        // Passes the click to the control info, together with this page's fragment, pay data and
        // pay info.
        controlInfo.onButtonClick(mView.getFragmentContext(), errorInfo, mPayData, mModel.getPayInfo());
    }

    /**
     * 页面自己处理的下一步，在按服务端的下一步跳转之前；处理了返回true
     */
    protected boolean toPageNextStep(CPPayResponse response) {
        // Defaults to false, so every response moves on to the server-guide or success handling.
        return false;
    }

    /**
     * 校验失败时清空的输入
     */
    protected void clearInput() {
    }

    /**
     * 按服务端返回的下一步跳转，新页面加入回退栈
     */
    public static void guideByServer(CPActivity activity, CPFragment fragment, PayData payData, CPPayInfo payInfo,
                                     CPPayResponse response) {
        // The guide carries an empty error message, the response's nextStep and the response
        // itself, and it adds the new page to the back stack.
        ServerGuideInfo info = new ServerGuideInfo();
        info.setContext(activity);
        info.setPayData(payData);
        info.setErrorMessage("");
        info.setNextStep(response.nextStep);
        info.setAddBackStack(true);
        info.setData(response);
        info.setFragment(fragment);
        GuideByServerUtil.toGuideFragment(info, payInfo);
    }

    /**
     * 确认还需要短信验证：打开短信页（组合支付时使用组合支付的短信presenter）
     *
     * @param combineChannelInfo 组合支付的被动渠道，不是组合支付时为null
     */
    public static void toSMS(CPActivity activity, PayData payData, CPPayInfo payInfo, CPPayResponse response,
                             Serializable message, CombineChannelInfo combineChannelInfo, CombineChannelInfo topChannel) {
        // The response and message are saved in payData before the SMS page opens. Full view is
        // turned off on both the control view helper and the SMS model.
        payData.saveServerGuideInfo(response, message);
        payData.getControlViewUtil().setUseFullView(false);
        SMSModel smsModel = SMSModel.getSMSModel(payData, payInfo, response);
        smsModel.setUseFullView(false);
        PaySMSFragment fragment = PaySMSFragment.getInstance();
        // A non-null combine channel selects the combine SMS presenter with both channels;
        // otherwise topChannel is not used. The new presenter is not stored here.
        if (combineChannelInfo != null) {
            smsModel.setCombineChannelInfo(combineChannelInfo);
            smsModel.setTopChannel(topChannel);
            new PaySMSPresenterCombine(fragment, payData, smsModel);
        } else {
            new PaySMSPresenter(fragment, payData, smsModel);
        }
        ((CounterActivity) activity).toSMS(fragment, false);
    }

    /**
     * 支付完成：标记支付成功，不能返回；返回的监听在页面的完成动画结束后结束支付
     *
     * @param page 支付的页面，动画结束时取它当时的Activity（同页面的getActivityContext）
     */
    public static IJdPayCircleListener paySuccess(final CPFragment page, final PayData payData,
                                                  final CPPayResponse response) {
        // Going back is blocked and the success status is set right away, before the animation;
        // the listener allows going back again when the animation ends.
        payData.canBack = false;
        payData.mPayStatus = "JDP_PAY_SUCCESS";
        return new IJdPayCircleListener() {
            @Override
            public void isFinished(boolean isFinished) {
                payData.canBack = true;
                // The activity is looked up when the animation ends, not when the listener is
                // made. If none is reachable, the method returns after allowing going back, and
                // finishPay is not called.
                CPActivity activity = page.mActivity != null ? page.mActivity : page.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                // The pay data is prepared from the response before CounterActivity.finishPay
                // receives that same response.
                payData.initDataWhenGuideByServer(response);
                ((CounterActivity) activity).finishPay(response);
            }
        };
    }

    /**
     * Result handling for the confirm request. Every result callback allows going back first and
     * does nothing more when the view is no longer added.
     */
    protected class PayResultProcessor extends CounterResultProcessor {

        @Override
        public boolean onStart() {
            // With no activity or no network, returns false without touching the button, the
            // animation or canBack.
            if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                return false;
            }
            mView.setSureButtonEnabled(false);
            mView.startLoadingAnimation();
            mPayData.canBack = false;
            return true;
        }

        @Override
        public void onFinish() {
            if (mView.isViewAdded()) {
                mView.setSureButtonEnabled(true);
            }
        }

        @Override
        public void onSuccess(Object data, Serializable msg) {
            // Allowed before the view check, so a detached page does not leave going back blocked.
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            // Any data that is not a CPPayResponse only stops the loading animation.
            if (!(data instanceof CPPayResponse)) {
                mView.stopLoadingAnimation();
                return;
            }
            final CPPayResponse response = (CPPayResponse) data;
            if (toPageNextStep(response)) {
                return;
            }
            // A non-empty nextStep that is not the finishing auth step leads to guideByServer. An
            // empty nextStep falls through to the success animation.
            if (!TextUtils.isEmpty(response.nextStep) && !response.authNextStepIsFinish()) {
                mView.stopLoadingAnimation();
                mPayData.saveServerGuideInfo(response, msg);
                guideByServer(mView.getActivityContext(), mView.getFragmentContext(), mPayData, mModel.getPayInfo(), response);
                return;
            }
            // The listener is set before startAnimationOk, so the completion finds it when the
            // animation ends.
            mView.setCircleFinishListener(paySuccess(mView.getFragmentContext(), mPayData, response));
            mView.startAnimationOk();
        }

        @Override
        public void onSMS(Object data, Serializable msg) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            mView.stopLoadingAnimation();
            // Loading stops in every case, but the SMS page opens only for a CPPayResponse, and
            // with no combine channels.
            if (data instanceof CPPayResponse) {
                toSMS(mView.getActivityContext(), mPayData, mModel.getPayInfo(), (CPPayResponse) data, msg, null, null);
            }
        }

        @Override
        public void onFailure(int code, String msg, String errorCode) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            mView.stopLoadingAnimation();
            // A plain failure shows only the message as a toast; there is no dialog or input
            // clearing.
            CPToast.makeText(msg).show();
        }

        @Override
        public void onVerifyFailure(String msg, String errorCode, Object control) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            mView.stopLoadingAnimation();
            // The page's inputs are cleared before the error is shown.
            clearInput();
            ControlInfo controlInfo = null;
            // The control is used only if it is a ControlInfo with controls, and then its
            // errorCode is sent to AutoBurier. Otherwise null is passed on, and the view shows a
            // toast.
            if (control instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) control).controlList)) {
                controlInfo = (ControlInfo) control;
                AutoBurier.onEvent(controlInfo.errorCode);
            }
            mView.showErrorDialog(msg, controlInfo);
        }
    }
}
