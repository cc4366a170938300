/*
 * Runs the password check for a payment. start lays out the inputs from the model. A complete
 * mobile password or a confirm tap leads to payAction. If the channel needs risk data, payAction
 * first asks the risk service and pays on its answer or after a 3000 ms timeout, whichever comes
 * first. pay fills the model's CPPayInfo with the typed input and sends it through the counter
 * processor. PayResultProcessor then drives the view and the shared PayData: canBack is false
 * while the request runs, and the status and response are written back for the activity.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckpassword;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.jr.risk.manager.JDTDRiskService;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBasePresenter;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;

/**
 * 支付时的密码验证presenter：把输入的密码（和CVV）放进支付信息调用支付接口（密码在bizData中加密），
 * 再按结果处理：成功后播放完成动画，结束支付或按服务端的下一步跳转；需要短信时打开短信页；
 * 失败时清空密码并显示服务端的错误，页面不关闭。
 */
public class PayCheckPasswordPresenter implements PayCheckPasswordContract.Presenter {

    /**
     * Milliseconds to wait for the risk service before paying without its data.
     */
    private static final long RISK_TIMEOUT = 3000;

    protected final PayCheckPasswordContract.View mView;
    protected final PayCheckPasswordModel mModel;
    protected final PayData mPayData;

    /**
     * Both the risk callback and the timeout run on this main-thread handler, so mWaitingRisk is
     * only read and written on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 一轮风控只支付一次：风控回调和超时先到的一个支付，之后清除
     */
    private boolean mWaitingRisk = false;

    /**
     * The timeout path pays with an empty risk code, which getPayInfoWithInput turns into no risk
     * data.
     */
    private final Runnable mRiskTimeout = new Runnable() {
        @Override
        public void run() {
            AutoBurier.onEvent("1052");
            onRiskResult("");
        }
    };

    public PayCheckPasswordPresenter(PayCheckPasswordContract.View view, PayCheckPasswordModel model, PayData payData) {
        mView = view;
        mModel = model;
        mPayData = payData;
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {
        // Records a page-open event that differs for the mobile and the PC password.
        AutoBurier.onEvent(mModel.isHasMobilePwd() ? "0740" : "0780");
    }

    @Override
    public void onDestroy() {
        // Cancels the pending timeout and closes the waiting window, so a late risk answer cannot
        // pay from a destroyed page.
        mHandler.removeCallbacks(mRiskTimeout);
        mWaitingRisk = false;
    }

    @Override
    public void start() {
        mView.initView();
        // resetView must follow initView, because it works on the views initView looks up. It must
        // also come before the show calls, which it would undo.
        mView.resetView();
        mView.setTitle(mModel.getTitle());
        mView.setCommonTipView(mModel.getTip());
        mView.initBury(mModel.getPayInfo());
        // The mobile password wins when both flags are set. When needCheckPwd is false, no
        // password input shows.
        if (mModel.isNeedCheckPwd() && mModel.isHasMobilePwd()) {
            mView.showMobilePwd(mModel.isPayNeedCvv(), mModel.getModifyPwdUrl());
        } else if (mModel.isNeedCheckPwd() && mModel.isHasPcPwd()) {
            mView.showPcPwd(mModel.getModifyPcPwdUrl());
        }
        // A card that needs its CVV shows the CVV input, also when no password is checked.
        if (mModel.isPayNeedCvv()) {
            mView.showCvv();
        }
        showSureButton();
        mView.setSureButtonClick();
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        // Focus comes after the inputs are shown, because requestFocus picks the first visible
        // one.
        mView.requestFocus();
        mView.setBottomDesc(mModel.getPayBottomDesc());
        mView.clickBlankSpaceHideKeyboard();
    }

    /**
     * 6位手机支付密码输入完整后自动支付，只有需要CVV或京东支付密码时才显示确认按钮
     */
    private void showSureButton() {
        // Example: a mobile password with no CVV has no button and pays once complete. A mobile
        // password plus CVV, a PC password, or no password check at all show the button.
        if (mModel.isPayNeedCvv()) {
            mView.showSureButton(mView.getResourceString(R.string.jdpay_common_confirm_pay));
        } else if (!mModel.isNeedCheckPwd() || !mModel.isHasMobilePwd()) {
            mView.showSureButton(mView.getResourceString(R.string.jdpay_common_confirm_pay));
        }
    }

    @Override
    public void onPasswordInput() {
        // The complete mobile password pays at once unless a CVV is still to be typed.
        if (mModel.isPayNeedCvv()) {
            // Enables the button so the CVV can be finished. Payment then waits for the confirm
            // tap.
            mView.setSureButtonEnable(true);
        } else {
            payAction();
        }
    }

    @Override
    public void payAction() {
        if (mPayData.counterProcessor == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "counterProcessor is null");
            return;
        }
        mView.hideKeyboard();
        CPPayChannel channel = mModel.getPayChannel();
        // A null channel pays without risk data.
        if (channel != null && channel.needTdSigned) {
            payWithTDString();
        } else {
            payWithoutTDString();
        }
    }

    @Override
    public void payWithTDString() {
        CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        // Opens the waiting window and restarts the timeout. A second press before an answer
        // replaces the pending timeout instead of adding another.
        mWaitingRisk = true;
        mHandler.removeCallbacks(mRiskTimeout);
        mHandler.postDelayed(mRiskTimeout, RISK_TIMEOUT);
        try {
            CPActivity.mJDTDRiskService.payRiskValidationWithData(activity,
                    activity.getResources().getString(R.string.app_name), "", "TDSDK_TYPE_NOTHING_PAYWAY",
                    new IEncryptCompletionBlock() {
                        @Override
                        public void getEncryptedData(final int resultCode, final String encryptedData) {
                            // Posting to the main handler puts the answer on the same thread as
                            // the timeout, so the two reach onRiskResult one at a time.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A failure code or null data pays with an empty risk code
                                    // instead of stopping the payment.
                                    boolean success = resultCode == JDTDRiskService.SUCCESS && encryptedData != null;
                                    AutoBurier.onEvent(success ? "1043" : "1044");
                                    onRiskResult(success ? encryptedData : "");
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // The timeout already posted still pays without risk data.
            AutoBurier.onEvent("1051");
        }
    }

    private void onRiskResult(String riskCode) {
        // Example: the timeout fires at 3000 ms and pays. A risk answer arriving at 3500 ms finds
        // mWaitingRisk false and is dropped, so only the first of the two pays.
        if (!mWaitingRisk) {
            return;
        }
        mWaitingRisk = false;
        mHandler.removeCallbacks(mRiskTimeout);
        pay(riskCode);
    }

    @Override
    public void payWithoutTDString() {
        // An empty string means no risk data, as in the timeout path.
        pay("");
    }

    /**
     * 把密码和CVV放进支付信息后支付
     *
     * @param tdSignedData 风控数据，空串表示没有
     */
    protected void pay(String tdSignedData) {
        CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        // The model's CPPayInfo is changed in place, so the typed secrets stay on it until
        // clearInput overwrites them.
        CPPayInfo payInfo = getPayInfoWithInput(tdSignedData);
        mPayData.counterProcessor.pay(activity, payInfo, new PayResultProcessor());
    }

    /**
     * 支付信息加上输入的密码、CVV、风控数据和免密标识；组合支付时改用被动渠道并带上聚合标识
     */
    protected CPPayInfo getPayInfoWithInput(String tdSignedData) {
        CPPayInfo payInfo = mModel.getPayInfo();
        // Hidden inputs give null, so only the password kind that is shown gets a value.
        payInfo.mobilePayPwd = mView.getMobilePwd();
        payInfo.pcPwd = mView.getPcPwd();
        if (mModel.isPayNeedCvv()) {
            // A pay info without a card borrows the checked channel's card, so the CVV has
            // somewhere to go.
            if (payInfo.bankCardInfo == null && mModel.getPayChannel().bankCardInfo != null) {
                payInfo.bankCardInfo = mModel.getPayChannel().bankCardInfo;
            }
            if (payInfo.bankCardInfo != null) {
                payInfo.bankCardInfo.cvv2 = mView.getCVV2();
            }
        }
        payInfo.setTdSignedData(TextUtils.isEmpty(tdSignedData) ? null : tdSignedData);
        CPPayChannel channel = mModel.getPayChannel();
        // Small-amount password-free channels are marked "freepassword". Others set the field to
        // null, so a value from an earlier attempt on this reused object does not remain.
        payInfo.payWayType = channel != null && channel.isSmallFree() ? "freepassword" : null;
        if (mModel.getCombineChannelInfo() != null) {
            // In a combined payment the passive channel replaces the pay channel, and the combine
            // info's own free-password flag replaces the value just set.
            payInfo.payChannel = channel;
            payInfo.payWayType = mModel.getCombineChannelInfo().isCombineSmallFree() ? "freepassword" : null;
            if (mModel.getTopChannel() != null) {
                if (payInfo.extraInfo == null) {
                    payInfo.extraInfo = new CPPayExtraInfo();
                }
                // The main channel's pid is sent as the combined id in the extra info, which is
                // created if missing.
                payInfo.extraInfo.combinId = mModel.getTopChannel().pid;
            }
        }
        payInfo.setBusinessTypeToPayParam(mPayData.getBusinessType());
        return payInfo;
    }

    @Override
    public void abandonPay() {
        if (mView.getParentActivity() == null) {
            return;
        }
        clearInput();
        // Cancel and close differ only in the status written before the activity finishes.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) mView.getParentActivity()).payStatusFinish(null, null);
    }

    @Override
    public void closeSDK() {
        if (mView.getParentActivity() == null) {
            return;
        }
        clearInput();
        mPayData.mPayStatus = "JDP_PAY_FAIL";
        ((CounterActivity) mView.getParentActivity()).payStatusFinish(null, null);
    }

    /**
     * 离开页面时清除支付信息中的密码和CVV，不留在内存的共享数据里
     */
    private void clearInput() {
        CPPayInfo payInfo = mModel.getPayInfo();
        payInfo.mobilePayPwd = "";
        payInfo.pcPwd = "";
        if (payInfo.bankCardInfo != null) {
            payInfo.bankCardInfo.cvv2 = "";
        }
    }

    @Override
    public void finishPay() {
        if (mView.getActivityContext() == null) {
            return;
        }
        ((CounterActivity) mView.getActivityContext()).finishPay(mPayData.mPayResponse);
    }

    @Override
    public boolean isPaySuccess() {
        // Exact match on the status string. Any other status, or null, counts as not paid.
        return "JDP_PAY_SUCCESS".equals(mPayData.mPayStatus);
    }

    @Override
    public void onControlButtonClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo) {
        controlInfo.onButtonClick(mView.getFragment(), checkErrorInfo, mPayData, mModel.getPayInfo());
    }

    @Override
    public boolean useShortPassword() {
        // Mobile password pages use the full-screen dialog; every other page uses the button
        // animation.
        return mModel.isHasMobilePwd();
    }

    /**
     * 支付成功：需要重新验密时留在本页；服务端给出其他下一步（短信、生日等）时直接跳转；
     * 支付完成时播放完成动画后结束支付
     */
    protected void onPaySuccess(CPPayResponse response, Serializable message) {
        // Example: the server asks to check the password again. The loading stops, the response is
        // stored for the next attempt, the fields clear and focus returns, and any server
        // description shows as a toast.
        if (response.nextStepNeedConfirm()) {
            mView.loadingCloseOrAnimationStop(useShortPassword());
            mPayData.mPayResponse = response;
            mView.clearPwd();
            mView.requestFocus();
            if (!TextUtils.isEmpty(response.description)) {
                CPToast.makeText(response.description).show();
            }
            return;
        }
        // Only a finished payment plays the success animation; any other next step (SMS,
        // birthday, dialog...) is opened at once and the payment is not marked a success.
        if (!TextUtils.isEmpty(response.nextStep) && !response.authNextStepIsFinish()) {
            mView.loadingCloseOrAnimationStop(useShortPassword());
            mPayData.saveServerGuideInfo(response, message);
            PayCheckBasePresenter.guideByServer(mView.getActivityContext(), mView.getFragment(), mPayData, mModel.getPayInfo(), response);
            return;
        }
        // The success handler built by the base presenter runs when the finish animation ends.
        mView.setCircleFinishListener(PayCheckBasePresenter.paySuccess(mView.getFragment(), mPayData, response));
        mView.loadingOkOrAnimationOk(useShortPassword());
    }

    /**
     * 支付接口的结果处理
     */
    protected class PayResultProcessor extends CounterResultProcessor {

        @Override
        public boolean onStart() {
            // Returns false when detached or offline, before the button, the loading and canBack
            // are touched.
            if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                return false;
            }
            mView.setSureButtonEnable(false);
            mView.loadingShowOrAnimationStart(useShortPassword());
            // Blocks back on the pages that read this shared flag until a callback sets it to true
            // again.
            mPayData.canBack = false;
            return true;
        }

        @Override
        public void onFinish() {
            // Re-enables the button after any outcome, but only while the view is attached.
            if (mView.isViewAdded()) {
                mView.setSureButtonEnable(true);
            }
        }

        @Override
        public void onSuccess(Object data, Serializable message) {
            // canBack is restored first, even when the view is gone, so the shared flag is not
            // left false.
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            // A result that is not a CPPayResponse stops the loading and clears the input, and the
            // page stays open.
            if (!(data instanceof CPPayResponse)) {
                mView.loadingCloseOrAnimationStop(useShortPassword());
                mView.clearPwd();
                return;
            }
            onPaySuccess((CPPayResponse) data, message);
        }

        @Override
        public void onSMS(Object data, Serializable message) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            mView.loadingCloseOrAnimationStop(useShortPassword());
            if (data instanceof CPPayResponse) {
                // Passes the combined-payment passive channel and main channel on to the SMS step.
                PayCheckBasePresenter.toSMS(mView.getActivityContext(), mPayData, mModel.getPayInfo(), (CPPayResponse) data,
                        message, mModel.getCombineChannelInfo(), mModel.getTopChannel());
            }
        }

        @Override
        public void onFailure(int code, String message, String errorCode) {
            mPayData.canBack = true;
            // The status is marked failed even when the view is gone, so the activity still sees
            // it.
            mPayData.mPayStatus = "JDP_PAY_FAIL";
            if (!mView.isViewAdded()) {
                return;
            }
            AutoBurier.onEvent("1160");
            mView.loadingCloseOrAnimationStop(useShortPassword());
            mView.clearPwd();
            CPToast.makeText(message).show();
        }

        @Override
        public void onVerifyFailure(String message, String errorCode, Object control) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            AutoBurier.onEvent("1160");
            mView.loadingCloseOrAnimationStop(useShortPassword());
            mView.clearPwd();
            // A wrong password keeps the page; the server's message is shown, with its buttons
            // when it sent any.
            if (control instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) control).controlList)) {
                mView.showErrorDialog(message, (ControlInfo) control);
            } else {
                CPToast.makeText(message).show();
            }
            // Focus returns to the first input so the password can be typed again at once.
            mView.requestFocus();
        }
    }
}
