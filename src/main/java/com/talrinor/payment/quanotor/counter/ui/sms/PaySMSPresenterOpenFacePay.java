/*
 * Runs the SMS check screen that turns on face pay, as a presenter for PaySMSContract. start
 * builds the view from the SMSModel, unless the counter processor is missing. The confirm button
 * sends the typed code, encrypted, through faceOpenVerify. A success plays an OK animation, and
 * when it ends, face pay is marked as on and the screen either goes back to the pay-way settings
 * page or finishes the counter. Failures stop the loading animation and show a toast or a control
 * dialog. The mPayData.canBack flag is shared across these paths and is cleared while a success
 * animation is running.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.branorio.json.JsonAdapter;
import com.branorio.sdk.net.DataCallback;
import com.branorio.sdk.net.ControlDataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayVerifyResultData;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CPSendSMSResultParam;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayVerifyRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSendSMSRequestParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPaywayFragment;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

/**
 * Several contract callbacks are left empty here, and the two get...Param hooks return their
 * argument unchanged, so requests built elsewhere pass through as they are.
 */
public class PaySMSPresenterOpenFacePay implements PaySMSContract.Presenter {

    protected String PAY_CODE = null;
    protected final PaySMSContract.View mView;
    /**
     * Filled from the model in initViewData, so it stays null if start bails out early.
     */
    protected CPPayInfo mPayInfo;
    protected CPPayChannel mCurrentChannel;
    /**
     * Shared with the counter activity; this presenter reads its counterProcessor and
     * controlViewUtil and writes canBack and mPayStatus.
     */
    protected PayData mPayData;
    protected SMSModel mSmsModel;

    /**
     * Registers itself with the view straight away, so the view already has a presenter when its
     * own lifecycle later calls start.
     */
    public PaySMSPresenterOpenFacePay(@NonNull PaySMSContract.View mView, @NonNull PayData ppPayData, @NonNull SMSModel model) {
        this.mView = mView;
        this.mPayData = ppPayData;
        this.mSmsModel = model;
        this.mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    /**
     * The order below matters: initView creates the widgets, initViewData then fills them, and
     * listeners are attached last so no click arrives before the data is set.
     */
    @Override
    public void start() {
        //初始化界面UI数据和组件数据
        if (initPayDataFail()) {
            // The screen is left uninitialised in this case; the only trace is the exception log.
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is exception");
            return;
        }
        mView.initView(isUseFullView());
        initViewData();
        mView.initListener();

    }


    @Override
    public boolean isUseFullView() {
        return mSmsModel.isUseFullView();
    }

    @Override
    public void onSureButtonListenerClick() {
        // The custom keyboard is only hidden in the compact view; the full view keeps whatever
        // keyboard state it has.
        if (!mSmsModel.isUseFullView() && mView.hasKeyBoard()) {
            mView.hideCustomKeyboard();
        }
        // Checked again on each click, because the presenter may be clicked even when start bailed
        // out.
        if (mPayData.counterProcessor == null) {//数据异常
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is null");
            return;
        }
        payVerify();
    }

    @Override
    public void onInput() {

    }

    @Override
    public void clearSmsTip() {

    }

    @Override
    public void onNotReceiveSmsCodeListenerClick() {
        if (mView.getActivityContext() == null) {
            return;
        }
        // The dialog reads the model, so the rebind-card type from the server response is copied
        // into it before the dialog is built.
        mSmsModel.setReBindCardType(mSmsModel.getResponse().getReBindCardType());
        final NotReceiveSmsCodeDialog dialog = new NotReceiveSmsCodeDialog(mView.getActivityContext());
        dialog.setSmsModel(mSmsModel);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mView.getActivityContext() == null) {
                    return;
                }
                // The dialog decides whether to close the screen by setting closeSms on the shared
                // model; only then is the fragment removed and the back stack popped
                // synchronously.
                if (mSmsModel.isCloseSms()) {
                    mView.getActivityContext().getSupportFragmentManager().beginTransaction().remove(mView.getFragmentContext()).commitAllowingStateLoss();
                    mView.getActivityContext().getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });
    }


    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo) {
        // Hands the button's action, together with the error info, pay data and model pay info, to
        // the ControlInfo itself.
        controlInfo.onButtonClick(mView.getFragmentContext(), errorInfo, mPayData, mSmsModel.getPayInfo());
    }

    @Override
    public void closeSms(boolean isClose) {

    }


    @Override
    public CPPayParam getRepeatSendSmsParam(CPPayParam requestParam) {
        return requestParam;
    }


    @Override
    public void onReSendSmsListenerClick() {
        // The old input is cleared first, so the new code is not appended to a stale one.
        mView.clearSMSInput();
        repeatSendSMS();
    }


    @Override
    public CPPayConfirmParam getPayParam(CPPayConfirmParam requestParam) {
        return requestParam;
    }


    @Override
    public void getTDSignRiskCodeSuccess(String tdSignRiskCode) {

    }


    private void initViewData() {
        // Reads the channel and pay info before the helpers below run, and ends by labelling the
        // confirm button with the open-face-pay text.
        mCurrentChannel = mSmsModel.getCurrentPayChannel();
        mPayInfo = mSmsModel.getPayInfo();
        initCommonTips();
        setBottomLogo();
        initDisplayData();
        mView.initSMSWidget(mSmsModel.getSmsMessage());
        PAY_CODE = null;
        mView.waitingForCloseLoadingDialog();
        mView.setBackgroundDark();
        mView.setSureButtonText(mView.getStringResources(R.string.jdpay_tip_face_pay_confirm_open));
    }

    private void initDisplayData() {
        if (mSmsModel.getDisplayData() == null) {
            return;
        }
        // Each of the four fields is shown only in the full view and only if non-empty; for
        // example, an amount of "10.00" reaches setPayAccount in the full view, but in the compact
        // view nothing is set.
        if (isUseFullView() && !TextUtils.isEmpty(mSmsModel.getDisplayData().getAmount())) {
            mView.setPayAccount(mSmsModel.getDisplayData().getAmount());
        }

        if (isUseFullView() && !TextUtils.isEmpty(mSmsModel.getDisplayData().getOrderPayDesc())) {
            mView.setPayTargetDesc(mSmsModel.getDisplayData().getOrderPayDesc());
        }
        if (isUseFullView() && !TextUtils.isEmpty(mSmsModel.getDisplayData().getShouldPay())) {
            mView.setShouldPay(mSmsModel.getDisplayData().getShouldPay());
        }
        if (isUseFullView() && !TextUtils.isEmpty(mSmsModel.getDisplayData().getDiscountDesc())) {
            mView.setShouldPayDesc(mSmsModel.getDisplayData().getDiscountDesc());
        }
    }


    private void initCommonTips() {
        // Without open-result data no common tip is shown; the other setup steps still run.
        if (mSmsModel.getOpenResultData() == null) {
            return;
        }
        if (!TextUtils.isEmpty(mSmsModel.getOpenResultData().getCommonTip())) {
            mView.initCommonTips(mSmsModel.getOpenResultData().getCommonTip());
        }
    }

    private void setBottomLogo() {
        // The hide and the set are independent checks: the logo is hidden in direct-business mode
        // first, and a non-empty bottom description is still passed to setBottomLogo afterwards.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if (!TextUtils.isEmpty(mSmsModel.getPayBottomDesc())) {
            mView.setBottomLogo(mSmsModel.getPayBottomDesc());
        }
    }

    private boolean initPayDataFail() {
        // True means the screen cannot work; both start and the confirm click stop on it.
        return mPayData.counterProcessor == null;
    }
    /**
     * 再次发送验证码
     */
    private void repeatSendSMS() {
        final CPSendSMSRequestParam repeatRequest = new CPSendSMSRequestParam();
        // The resend reuses the back-SMS parameter from the open result, plus the current session
        // key.
        repeatRequest.setBizData(mSmsModel.getOpenResultData().getBackSmsParam());
        repeatRequest.setSessionKey(RunningContext.SESSION_KEY);
        // The request is built before this check, but nothing is sent once the activity is gone.
        if (mView.getActivityContext() == null) {
            return;
        }
        NetService.getInstance().faceIdentitySendSMS(repeatRequest, new DataCallback<CPSendSMSResultParam>() {

            @Override
            public boolean onStart() {
                // onStart returns false when there is no activity or no network; it switches the
                // view into its SMS check state only when the request goes ahead.
                if (mView.getActivityContext() == null) {
                    return false;
                }
                if (!mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                mView.startCheckSMSCode();
                return true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Only failures surface here, as a toast; success and finish leave the view as it
                // is.
                SDKToast.show(errorMessage);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(CPSendSMSResultParam result, String successMessage) {

            }

        });
    }

    private void payVerify() {
        CPFacePayVerifyRequestParam requestParam = new CPFacePayVerifyRequestParam();
        CPFacePayOpenResultData resultData = mSmsModel.getOpenResultData();
        // This key is overwritten four lines below by the model's biz token key, so the model's
        // value is the one that is sent.
        requestParam.setBizTokenKey(resultData.getBizTokenKey());
        requestParam.setSessionKey(RunningContext.SESSION_KEY);
        requestParam.setFaceSDK(resultData.getFaceSDK());
        requestParam.setFaceSDKVersion(resultData.getFaceSDKVersion());
        requestParam.setBizTokenKey(mSmsModel.getBizTokenKey());

        PayBizData payBizData = new PayBizData();
        // The typed code is wrapped in PayBizData, serialised to JSON and AES-encrypted with the
        // session AES key; the data field carries RunningContext.AES_KEY_RSA alongside it.
        payBizData.setVerifyParam(mView.getCheckCode());
        requestParam.bizData = AESEncryptUtil.encrypt(JsonAdapter.stringSafety(payBizData), RunningContext.AES_KEY);
        requestParam.data = RunningContext.AES_KEY_RSA;
        if (mView.getActivityContext() == null) {
            return;
        }
        NetService.getInstance().faceOpenVerify(requestParam, new ControlDataCallback<CPFacePayVerifyResultData, ControlInfo>() {

            @Override
            public boolean onStart() {
                if (mView.getActivityContext() == null) {
                    return false;
                }
                // Returning false here skips the button disabling and the loading animation, so
                // the UI stays usable when offline.
                if (!mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                // 设置按钮不可点击
                mView.setSureButtonDisabled();
                mView.startLoadingAnimation(mView.getStringResources(R.string.jdpay_tip_face_pay_opening));
                return true;
            }

            @Override
            public void onFinish() {
                // Runs after any outcome, so the confirm button is re-enabled whether the call
                // succeeded or failed.
                mView.setSureButtonEnabled();
            }

            @Override
            public void onSuccess(CPFacePayVerifyResultData result, String successMessage, ControlInfo info) {
                // A response that arrives after the fragment has been detached is logged and
                // dropped.
                if (!mView.isViewAdded()) {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "!mView.isViewAdded()");
                    return;
                }

                // A server message is shown as a dialog, but the success flow below still runs
                // after it.
                if (result != null && !StringUtils.isEmpty(result.getMessageInfo())) {
                    mView.showErrorDialog(result.getMessageInfo(), null);
                }

                if (mView.getActivityContext() == null) {
                    return;
                }
                onRequestSuccess();
            }

            @Override
            public void onSMS(@Nullable CPFacePayVerifyResultData response, String successMessage, ControlInfo info) {

            }

            @Override
            public void onVerifyFailure(String controlMessage, ControlInfo data) {
                // The messageMore argument is always passed as an empty string on this path.
                onRequestVerifyFailure(controlMessage, "", data);
            }

            @Override
            public void onInternalVerifyFailure(String verifyErrorMessage) {
                // Internal verify errors and plain failures both end in the same toast handling.
                onRequestFailure(verifyErrorMessage);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ControlInfo data) {
                onRequestFailure(errorMessage);
            }
        });

    }

    /**
     * 请求网络成功的操作
     */
    protected void onRequestSuccess() {
        //请求网络成功
        mPayData.canBack = false;

        // canBack is false before this animation and stays false until its finish listener sets it
        // back to true, so the user cannot go back mid-animation.
        mView.startAnimationOk(mView.getStringResources(R.string.jdpay_tip_face_pay_open_success));
        mView.setCircleFinishListener(new IJdPayCircleListener() {
            @Override
            public void isFinished(boolean isFinished) {
                if (mView.getActivityContext() == null) {
                    return;
                }
                // The pay-way remark is updated before navigating, so whichever page is shown next
                // sees face pay as on.
                mPayData.getControlViewUtil().setPayWayInfoFacePayRemark("已开启");
                // Arriving from payment settings also asks the next page to reload its data.
                if (mPayData.getControlViewUtil().isFromPaymentSetting()) {
                    //从支付设置页过来的，需要重新拉取数据
                    mPayData.getControlViewUtil().setPreParePayFreshData(true);
                }
                // Account security is checked before pay settings; each branch goes back to
                // PaySetPaywayFragment and clears its own entry flag so a later visit is not
                // misrouted.
                if (mPayData.getControlViewUtil().isComeAccountSecurityEntrance()) {
                    //表明是从账户安全页过来的，即支付方式入口返回到账户安全页
                    mView.getActivityContext().backToStackFragment(PaySetPaywayFragment.class, mPayData);
                    mPayData.getControlViewUtil().setComeAccountSecurityEntrance(false);
                } else if (mPayData.getControlViewUtil().isComePaySet()) {
                    //表明是从支付方式设置页过来的，即支付方式入口返回到支付方式设置界面
                    mView.getActivityContext().backToStackFragment(PaySetPaywayFragment.class, mPayData);
                    mPayData.getControlViewUtil().setComePaySet(false);
                } else {
                    //直接支付成功结束  直接finish
                    ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
                }
                mPayData.canBack = true;
            }
        });
        // Set again after the listener is attached, so the flag is false until the animation's
        // finish callback resets it.
        mPayData.canBack = false;
    }


    protected void onRequestFailure(String errMsg) {
        // Stopping the animation puts the confirm-open label back on the button, and canBack is
        // set to true again.
        mView.stopLoadingAnimation(mView.getStringResources(R.string.jdpay_tip_face_pay_confirm_open));
        mPayData.canBack = true;
        SDKToast.show(errMsg);
    }

    protected void onRequestVerifyFailure(String message, String messageMore, Object data) {
        mView.stopLoadingAnimation(mView.getStringResources(R.string.jdpay_tip_face_pay_confirm_open));
        // A non-null data object is routed to showControlDialog; if there is no data, the message
        // goes straight to a toast.
        if (data != null) {
            showControlDialog(message, data);
        } else {
            SDKToast.show(message);
        }
        mPayData.canBack = true;
    }

    private void showControlDialog(String controlMessage, Object data) {
        // The dialog is used only for a ControlInfo with a non-empty controlList; a ControlInfo
        // with an empty list, or any other object, falls through to a toast.
        if (data != null && data instanceof ControlInfo) {
            ControlInfo info = (ControlInfo) data;
            if (!ListUtil.isEmpty(info.controlList)) {
                mView.showErrorDialog(controlMessage, info);
                return;
            }

        }
        SDKToast.show(controlMessage);
    }


    @Override
    public void onAbandonPayDialogCancelListenerClick() {
        if (mView.getActivityContext() == null) {
            return;
        }
        // The cancel status is set before finishing, so payStatusFinish sees it; the cast assumes
        // the host activity is a CounterActivity.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
    }


    protected void guideByServer(CPPayResponse response) {
        // Builds a guide request with an empty error message and the response's next step, adds it
        // to the back stack, and leaves the target page to GuideByServerUtil.
        final ServerGuideInfo info = new ServerGuideInfo();
        info.setContext(mView.getActivityContext());
        info.setPayData(mPayData);
        info.setErrorMessage("");
        info.setNextStep(response.nextStep);
        info.setAddBackStack(true);

        info.setData(response);
        info.setFragment(mView.getFragmentContext());
        GuideByServerUtil.toGuideFragment(info, mSmsModel.getPayInfo());
    }


    @Override
    public void onDestroy() {

    }
}
