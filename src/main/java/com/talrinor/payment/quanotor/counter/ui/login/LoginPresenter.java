/*
 * start rebuilds the page from LoginModel, keeping a running resend countdown and the last phone
 * used. sentSMS asks CounterModel.repeatActiveCode to send a code; on success it records the phone
 * and time in the model and starts the view's counter. login sends the open-pay merchant, order id
 * and extra info together with that recorded phone and the code. A successful login updates
 * PayData's order param, pay config and repeat param, then GuideByServerUtil opens the server's
 * next step. Back cancels the pay through CounterActivity.
 */
package com.talrinor.payment.quanotor.counter.ui.login;

import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPLoginReturnModel;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPLoginParamModel;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.open.model.ResultData;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;

/**
 * 开放支付登录页面的presenter：向手机号发送验证码（repeatActiveCode），用验证码登录（login），
 * 登录成功后按服务端的下一步继续支付（默认进入支付信息页）
 */
public class LoginPresenter implements LoginContract.Presenter {

    private final LoginContract.View mView;
    private final PayData mPayData;
    private final LoginModel mModel;

    public LoginPresenter(LoginContract.View view, PayData payData, LoginModel model) {
        mView = view;
        mPayData = payData;
        mModel = model;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Example: a code sent 15 s ago gives 45, so the title and the send button get "45" and
        // true is passed to setSendBtn. With no code sent yet, the result is 0 and the text is
        // null.
        int seconds = mModel.getResendSeconds(System.currentTimeMillis());
        String distanceTime = seconds > 0 ? String.valueOf(seconds) : null;
        mView.initTitleBar(distanceTime);
        mView.initKeyBoard();
        // The phone a code was last sent to takes priority over the account's decrypted phone.
        String phone = !TextUtils.isEmpty(mModel.getPhone()) ? mModel.getPhone() : mModel.getPinPhone();
        mView.initPhoneEdit(phone, mModel.isEditPhone());
        mView.initSMSInput();
        mView.setSendBtn(seconds > 0, distanceTime);
        mView.setSureBtn();
    }

    @Override
    public boolean onBackPressed() {
        // Without an activity, back is not handled and false is returned.
        if (mView.getActivityContext() == null) {
            return false;
        }
        mView.hideCustomKeyboard();
        // The cancel status is set before payStatusFinish is called with nulls; the activity is
        // cast, so the host has to be a CounterActivity.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
        return true;
    }

    @Override
    public void sentSMS(final String phone) {
        if (mView.getActivityContext() == null) {
            return;
        }
        // An empty phone shows the phone-number error and sends no request.
        if (TextUtils.isEmpty(phone)) {
            mView.showErrorDialog(mView.getActivityContext().getString(R.string.jdpay_phone_num), null);
            return;
        }
        // repeatParam is read from the visit control and goes with the phone; after a login it can
        // be the value that the login returned.
        new CounterModel(mView.getActivityContext()).repeatActiveCode(phone, mModel.getRepeatParam(), new TypedResultHandler<CPPayResponse, String, ControlInfo>() {
            @Override
            protected boolean onStart() {
                return mView.showUINetProgress(null);
            }

            @Override
            protected void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected void onSuccess(CPPayResponse data, String message, ControlInfo control) {
                // Recorded even if the view is gone, so the next start still sees the countdown.
                mModel.onSmsSent(phone, System.currentTimeMillis());
                if (mView.isViewAdded()) {
                    mView.startCounter();
                }
            }

            @Override
            protected void onFailure(int code, String message, ControlInfo control) {
                showError(message, control);
            }

            @Override
            protected void onVerifyFailure(String message, ControlInfo control) {
                showError(message, control);
            }

            @Override
            protected void onInternalVerifyFailure(String message) {
                showError(message, null);
            }
        });
    }

    /**
     * 用验证码登录。登录请求只有手机号和验证码，pwd不提交。
     */
    @Override
    public void login(final String smsCode, final String pwd) {
        if (mView.getActivityContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(mModel.getPhone())) {
            // No code was sent yet.
            mView.showErrorDialog(mView.getActivityContext().getString(R.string.jdpay_phone_num), null);
            return;
        }
        JDPOpenPayParam openPayParam = mModel.getOpenPayParam();
        JDPLoginParamModel param = new JDPLoginParamModel();
        param.merchant = openPayParam.merchant;
        param.orderId = openPayParam.orderId;
        param.extraInfo = openPayParam.extraInfo;
        // The phone sent is the one the code went to, not the current text of the phone field.
        param.phoneNum = mModel.getPhone();
        param.activeCode = smsCode;
        // The custom keyboard is hidden before the request starts.
        mView.hideCustomKeyboard();
        new CounterModel(mView.getActivityContext()).login(param, new TypedResultHandler<JDPLoginReturnModel, String, ControlInfo>() {
            @Override
            protected boolean onStart() {
                return mView.showUINetProgress(null);
            }

            @Override
            protected void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected void onSuccess(JDPLoginReturnModel data, String message, ControlInfo control) {
                // If the view is gone, even a successful login is dropped and nothing moves on.
                if (!mView.isViewAdded()) {
                    return;
                }
                // A reply with isSuccess false is shown as an error, using its commonTip when
                // present and the handler's message otherwise.
                if (data == null || !data.isSuccess) {
                    showError(data != null && !TextUtils.isEmpty(data.commonTip) ? data.commonTip : message, control);
                    return;
                }
                onLoginSuccess(data);
            }

            @Override
            protected void onFailure(int code, String message, ControlInfo control) {
                showError(message, control);
            }

            @Override
            protected void onVerifyFailure(String message, ControlInfo control) {
                showError(message, control);
            }

            @Override
            protected void onInternalVerifyFailure(String message) {
                showError(message, null);
            }
        });
    }

    /**
     * Errors are shown only while the view is added.
     */
    private void showError(String message, ControlInfo control) {
        if (mView.isViewAdded()) {
            mView.showErrorDialog(message, control);
        }
    }

    /**
     * 登录成功：订单参数和支付配置换成登录返回的，再按服务端的下一步继续
     */
    private void onLoginSuccess(JDPLoginReturnModel data) {
        CPOrderPayParam orderPayParam = mPayData.getOrderPayParam();
        // Only non-empty values from the login replace the old ones; without an order param both
        // are skipped.
        if (orderPayParam != null) {
            if (!TextUtils.isEmpty(data.appId)) {
                orderPayParam.appId = data.appId;
            }
            if (!TextUtils.isEmpty(data.payParam)) {
                orderPayParam.payParam = data.payParam;
            }
        }
        if (data.payConfig != null) {
            mPayData.setPayConfig(data.payConfig);
        }
        if (!TextUtils.isEmpty(data.repeatParam)) {
            // LoginModel holds the same visit control object since init, so its getRepeatParam
            // sees the new value on later sends.
            mPayData.jdpVisitControlResultData.repeatParam = data.repeatParam;
        }
        ServerGuideInfo info = new ServerGuideInfo();
        info.setContext(mView.getActivityContext());
        info.setPayData(mPayData);
        info.setErrorMessage("");
        // An empty next step falls back to UNION_CONTROL_PAYINFO; the error message is empty and
        // the new page is added to the back stack.
        info.setNextStep(TextUtils.isEmpty(data.nextStep) ? ResultData.UNION_CONTROL_PAYINFO : data.nextStep);
        info.setAddBackStack(true);
        GuideByServerUtil.toGuideFragment(info, null);
    }
}
