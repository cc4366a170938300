/*
 * Runs the SMS confirmation step of a payment. start fills the view from the SMS model and starts
 * the resend countdown, and input changes toggle the confirm button. Confirming may first wait up
 * to 3000 ms for risk data. It then builds a pay or payConfirm request with the code, encrypted
 * biz data and sign result, and sends it through the counter processor with
 * ConfirmResultProcessor. Resending calls reSendSmsPay and keeps any new signResult for the next
 * confirm. PAY_CODE and mRiskTimeout are shared by the confirm click, the risk callback and
 * onDestroy so that each waiting round reaches confirmPay once.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.jr.risk.manager.JDTDRiskService;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBasePresenter;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordPresenter;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;

/**
 * 功能：支付短信页的presenter。支付接口要求短信验证时打开短信页，确认按钮用验证码确认支付
 * （服务端下一步方法为payConfirm时走payConfirm接口，否则走pay接口），重发按钮重新调用支付接口发送验证码。
 * 其他流程（绑卡、组合支付、白条快捷、认证等）继承本类，替换确认和重发的请求。
 */
public class PaySMSPresenter implements PaySMSContract.Presenter {

    /**
     * 确认支付前等待风控数据时的标记，风控数据返回后据此决定是否支付
     */
    protected static final String COMMON_PAY = "JDPAY_COMMON_PAY";

    /**
     * 风控数据最多等待的时间
     */
    private static final long RISK_TIMEOUT = 3000;

    /**
     * 正在等待风控数据的操作，为null时表示没有在等待；风控回调只处理一次
     */
    protected String PAY_CODE = null;
    protected final PaySMSContract.View mView;
    protected PayData mPayData;
    protected SMSModel mSmsModel;
    /**
     * Read from the model once at construction; the confirm and resend requests are cloned from
     * it, and getBizData reads its bank card.
     */
    protected CPPayInfo mPayInfo;
    /**
     * May be null, in which case confirm skips risk data and bizMethod is left unset.
     */
    protected CPPayChannel mCurrentChannel;
    /**
     * 重发验证码时服务端返回的签名结果，确认支付时优先使用
     */
    protected String signResultFromServer = null;

    /**
     * Bound to the main looper so the risk result and the timeout both run on the main thread,
     * whatever thread the risk service calls back on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 风控超时：超过等待时间仍未返回时不带风控数据继续
     */
    private final Runnable mRiskTimeout = new Runnable() {
        @Override
        public void run() {
            AutoBurier.onEvent("1052");
            // The empty string makes confirmPay send null risk data.
            getTDSignRiskCodeSuccess("");
        }
    };

    public PaySMSPresenter(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model) {
        mView = view;
        mPayData = payData;
        mSmsModel = model;
        mPayInfo = model.getPayInfo();
        mCurrentChannel = model.getCurrentPayChannel();
        // Registration comes after every field is set, so the view only ever sees a ready
        // presenter.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {
        AutoBurier.onEvent(BuryAdapter.getSMSSendName(RunningContext.GLOABLE_NAME));
    }

    @Override
    public void onDestroy() {
        // A pending risk timeout must not pay from a closed page.
        mHandler.removeCallbacks(mRiskTimeout);
        // Clearing PAY_CODE also turns a late risk callback into a no-op.
        PAY_CODE = null;
    }

    @Override
    public void start() {
        // Without a counter processor neither confirm nor resend can send anything, so the page is
        // not set up.
        if (mPayData.counterProcessor == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is exception");
            return;
        }
        mView.initView(isUseFullView());
        initViewData();
        mView.initListener();
    }

    private void initViewData() {
        initCommonTips();
        setBottomLogo();
        initDisplayData();
        mView.initSMSWidget(mSmsModel.getSmsMessage());
        mView.setSureButtonText(mView.getStringResources(R.string.jdpay_common_confirm_pay));
        // 短信在打开页面前已发出，直接开始重发倒计时
        mView.startCheckSMSCode();
    }

    private void initCommonTips() {
        String tip = mPayData.smsCommonTip();
        if (!TextUtils.isEmpty(tip)) {
            mView.initCommonTips(tip);
        }
    }

    private void setBottomLogo() {
        // The logo is hidden in this business mode, but a bottom description, if present, is still
        // set afterwards.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if (!TextUtils.isEmpty(mSmsModel.getPayBottomDesc())) {
            mView.setBottomLogo(mSmsModel.getPayBottomDesc());
        }
    }

    /**
     * 全屏页面显示金额、订单描述、原价和优惠描述，半屏页面隐藏金额区域
     */
    private void initDisplayData() {
        // The half layout or missing display data hides the whole amount area; otherwise each
        // non-empty field is shown, and empty ones keep the layout default.
        if (!isUseFullView() || mSmsModel.getDisplayData() == null) {
            mView.hidePayAmountView();
            return;
        }
        if (!TextUtils.isEmpty(mSmsModel.getDisplayData().getAmount())) {
            mView.setPayAccount(mSmsModel.getDisplayData().getAmount());
        }
        if (!TextUtils.isEmpty(mSmsModel.getDisplayData().getOrderPayDesc())) {
            mView.setPayTargetDesc(mSmsModel.getDisplayData().getOrderPayDesc());
        }
        if (!TextUtils.isEmpty(mSmsModel.getDisplayData().getShouldPay())) {
            mView.setShouldPay(mSmsModel.getDisplayData().getShouldPay());
        }
        if (!TextUtils.isEmpty(mSmsModel.getDisplayData().getDiscountDesc())) {
            mView.setShouldPayDesc(mSmsModel.getDisplayData().getDiscountDesc());
        }
    }

    @Override
    public boolean isUseFullView() {
        return mSmsModel.isUseFullView();
    }

    @Override
    public void onSureButtonListenerClick() {
        // 半屏页面使用自定义键盘，确认前收起
        if (!mSmsModel.isUseFullView() && mView.hasKeyBoard()) {
            mView.hideCustomKeyboard();
        }
        if (mPayData.counterProcessor == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is null");
            return;
        }
        AutoBurier.onEvent(BuryAdapter.getSMSConfirmName(RunningContext.GLOABLE_NAME));
        // With needTdSigned, PAY_CODE marks a pending wait that riskTdSigned resolves; otherwise
        // the payment goes out at once without risk data.
        if (mCurrentChannel != null && mCurrentChannel.needTdSigned) {
            PAY_CODE = COMMON_PAY;
            riskTdSigned();
        } else {
            confirmPay("");
        }
    }

    /**
     * 向风控取本次交易的风控数据，结果（或超时后的空串）交给{@link #getTDSignRiskCodeSuccess(String)}
     */
    protected void riskTdSigned() {
        CPActivity activity = mView.getActivityContext();
        // Returning before the timeout is posted leaves PAY_CODE set, and no payment follows from
        // this click.
        if (activity == null) {
            return;
        }
        // Removing first keeps a repeated click from leaving two timeouts; the new one fires 3000
        // ms later.
        mHandler.removeCallbacks(mRiskTimeout);
        mHandler.postDelayed(mRiskTimeout, RISK_TIMEOUT);
        try {
            CPActivity.mJDTDRiskService.payRiskValidationWithData(activity,
                    activity.getResources().getString(R.string.app_name), "", "TDSDK_TYPE_NOTHING_PAYWAY",
                    new IEncryptCompletionBlock() {
                        @Override
                        public void getEncryptedData(final int resultCode, final String encryptedData) {
                            // The result is moved to the main thread, where it also cancels the
                            // timeout.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.removeCallbacks(mRiskTimeout);
                                    // A non-success code and null data both continue without risk
                                    // data.
                                    if (resultCode == JDTDRiskService.SUCCESS && encryptedData != null) {
                                        AutoBurier.onEvent("1043");
                                        getTDSignRiskCodeSuccess(encryptedData);
                                    } else {
                                        AutoBurier.onEvent("1044");
                                        getTDSignRiskCodeSuccess("");
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // The timeout already posted still goes on without risk data.
            AutoBurier.onEvent("1051");
        }
    }

    @Override
    public void getTDSignRiskCodeSuccess(String tdSignRiskCode) {
        // Only the first result of a round pays; the timeout or a late callback finds PAY_CODE
        // cleared.
        if (COMMON_PAY.equals(PAY_CODE)) {
            PAY_CODE = null;
            confirmPay(tdSignRiskCode);
        }
    }

    /**
     * 用验证码确认支付。服务端要求payConfirm时发CPPayParamVerify（payConfirm接口），否则发CPPayConfirmParam（pay接口）
     */
    protected void confirmPay(String tdSignedData) {
        if (mView.getActivityContext() == null) {
            return;
        }
        // nextMethod comes from the response that opened this page; "payConfirm" selects
        // CPPayParamVerify, and any other value, including null, selects CPPayConfirmParam.
        boolean usePayConfirm = "payConfirm".equals(mSmsModel.getResponse().nextMethod);
        CPPayConfirmParam param = usePayConfirm ? new CPPayParamVerify() : new CPPayConfirmParam();
        param.clonePayParamByPayInfo(mPayInfo);
        param.setPayChannelInfo(mCurrentChannel);
        if (mCurrentChannel != null) {
            param.bizMethod = mCurrentChannel.bizMethod;
        }
        param.setOrderInfo(mSmsModel.getOrderPayParam());
        // An empty risk string is sent as null.
        param.setTdSignedData(TextUtils.isEmpty(tdSignedData) ? null : tdSignedData);
        param.activeCode = mView.getCheckCode();
        // A signResult from a resend, if any, is passed alongside the one from the original
        // response.
        param.setSignResult(signResultFromServer, mSmsModel.getResponse().signResult);
        param.bizData = getBizData(mView.getCheckCode());
        param.data = RunningContext.AES_KEY_RSA;
        // setSignData runs after this hook so that it sees any fields a subclass added.
        param = getPayParam(param);
        param.setSignData();

        CounterResultProcessor processor = new ConfirmResultProcessor();
        // The runtime type picks the call, not usePayConfirm, so a hook that returns a
        // CPPayParamVerify still goes to payVerify.
        if (param instanceof CPPayParamVerify) {
            mPayData.counterProcessor.payVerify(mView.getActivityContext(), (CPPayParamVerify) param, processor);
        } else {
            mPayData.counterProcessor.confirmNewPay(mView.getActivityContext(), param, processor);
        }
    }

    /**
     * 确认支付的bizData：验证码、银行卡和地址，用AES_KEY加密
     */
    protected String getBizData(String activeCode) {
        PayBizData payBizData = new PayBizData();
        payBizData.setActiveCode(activeCode);
        // The bank card and the address are added only when they are present.
        if (mPayInfo.bankCardInfo != null) {
            payBizData.setBankCard(mPayInfo.bankCardInfo.getPayParamBankCard());
        }
        if (mSmsModel.getAddressInfo() != null) {
            payBizData.setAddressInfo(mSmsModel.getAddressInfo());
        }
        payBizData.setCertExists(RunningContext.CERT_EXISTS);
        // The data is converted to JSON with Gson first and then encrypted, so the server receives
        // a single encrypted string.
        return AESEncryptUtil.encrypt(GsonUtil.toJson(payBizData, PayBizData.class), RunningContext.AES_KEY);
    }

    @Override
    public CPPayConfirmParam getPayParam(CPPayConfirmParam requestParam) {
        return requestParam;
    }

    @Override
    public void onReSendSmsListenerClick() {
        // The old code is cleared before the request so it does not stay in the box for the new
        // SMS.
        mView.clearSMSInput();
        repeatSendSMS();
    }

    /**
     * 重新发送验证码：再次调用支付接口，服务端重新下发短信
     */
    private void repeatSendSMS() {
        if (mView.getActivityContext() == null || mPayData.counterProcessor == null) {
            return;
        }
        CPPayParam param = new CPPayParam();
        param.clonePayParamByPayInfo(mPayInfo);
        param.setPayChannelInfo(mCurrentChannel);
        if (mCurrentChannel != null) {
            param.bizMethod = mCurrentChannel.bizMethod;
        }
        param.setOrderInfo(mSmsModel.getOrderPayParam());
        param = getRepeatSendSmsParam(param);
        param.setSignData();
        mPayData.counterProcessor.reSendSmsPay(mView.getActivityContext(), param, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                // With no activity or no network this returns false before the countdown is
                // started.
                if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                // The countdown starts when the request starts, not when it succeeds.
                mView.startCountDown();
                return true;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object data, Serializable msg) {
                // A plain success and an SMS result may each carry a new signResult.
                saveSignResult(data);
            }

            @Override
            public void onSMS(Object data, Serializable msg) {
                saveSignResult(data);
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                if (mView.isViewAdded()) {
                    CPToast.makeText(msg).show();
                }
            }

            @Override
            public void onVerifyFailure(String msg, String errorCode, Object control) {
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(msg, control instanceof ControlInfo ? (ControlInfo) control : null);
                }
            }
        });
    }

    private void saveSignResult(Object data) {
        // An empty signResult keeps the earlier one.
        if (data instanceof CPPayResponse && !TextUtils.isEmpty(((CPPayResponse) data).signResult)) {
            signResultFromServer = ((CPPayResponse) data).signResult;
        }
    }

    @Override
    public CPPayParam getRepeatSendSmsParam(CPPayParam requestParam) {
        return requestParam;
    }

    @Override
    public void onInput() {
        // 输入了验证码才能确认
        if (TextUtils.isEmpty(mView.getCheckCode())) {
            mView.setSureButtonDisabled();
        } else {
            mView.setSureButtonEnabled();
        }
    }

    @Override
    public void clearSmsTip() {
        // The tip lives in the pay response's displayData; clearing it there keeps it from coming
        // back when the page is opened again.
        mPayData.clearPwdCommonTip();
        mView.initCommonTips(null);
    }

    @Override
    public void onNotReceiveSmsCodeListenerClick() {
        if (mView.getActivityContext() == null) {
            return;
        }
        // The response's rebind type is copied onto the model that is passed to the opened page.
        mSmsModel.setReBindCardType(mSmsModel.getResponse().getReBindCardType());
        mView.getActivityContext().startFragment(NotReceiveSmsCodeFragment.getInstance(mSmsModel));
    }

    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo) {
        // controlInfo must not be null; the button action receives this page, the pay data and the
        // pay info.
        controlInfo.onButtonClick(mView.getFragmentContext(), errorInfo, mPayData, mSmsModel.getPayInfo());
    }

    @Override
    public void closeSms(boolean isClose) {
        // The flag is stored even for false, and only true removes this fragment;
        // commitAllowingStateLoss lets the removal happen even after the activity state is saved.
        mSmsModel.setCloseSms(isClose);
        if (!isClose || mView.getActivityContext() == null) {
            return;
        }
        mView.getActivityContext().getSupportFragmentManager().beginTransaction().remove(mView.getFragmentContext()).commitAllowingStateLoss();
        mView.getActivityContext().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onAbandonPayDialogCancelListenerClick() {
        if (mView.getActivityContext() == null) {
            return;
        }
        // The payment is marked cancelled before the counter finishes, so the result reports a
        // cancel.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
    }

    /**
     * 确认支付成功：服务端要求重新验密时回到密码页；给出其他下一步时直接跳转；支付完成时播放完成动画后结束支付
     */
    protected void onRequestSuccess(Object responseData, Serializable responseString) {
        // A response of any other type only stops the animation, and the page stays.
        if (!(responseData instanceof CPPayResponse)) {
            mView.stopLoadingAnimation();
            return;
        }
        CPPayResponse response = (CPPayResponse) responseData;
        // The response is kept in mPayData for the password page that opens next.
        if (response.nextStepNeedConfirm()) {
            mView.stopLoadingAnimation();
            mPayData.mPayResponse = response;
            toPayCheckPassword();
            return;
        }
        // Only a finished payment plays the success animation; any other next step (birthday,
        // dialog...) is opened at once and the payment is not marked a success.
        if (!TextUtils.isEmpty(response.nextStep) && !response.authNextStepIsFinish()) {
            mView.stopLoadingAnimation();
            // The guide info is saved on mPayData before the next page is opened from it.
            mPayData.saveServerGuideInfo(response, responseString);
            guideByServer(response);
            return;
        }
        // The finish listener is set before the animation starts so it is ready when the animation
        // ends.
        mView.setCircleFinishListener(PayCheckBasePresenter.paySuccess(mView.getFragmentContext(), mPayData, response));
        mView.startAnimationOk();
    }

    /**
     * 服务端要求重新验证密码（JDP_CHECKPWD）时打开密码验证页
     */
    private void toPayCheckPassword() {
        PayCheckPasswordModel model = new PayCheckPasswordModel();
        // A missing activity or a model that fails to init leaves the user on the SMS page with
        // the animation already stopped.
        if (mView.getActivityContext() == null || !model.init(mPayData, mPayInfo)) {
            return;
        }
        PayCheckPasswordFragment fragment = new PayCheckPasswordFragment();
        new PayCheckPasswordPresenter(fragment, model, mPayData);
        mView.getActivityContext().startFragment(fragment);
    }

    /**
     * 请求失败：停止动画，允许返回，toast错误信息
     */
    protected void onRequestFailure(String errMsg) {
        mView.stopLoadingAnimation();
        // The back key is unblocked again because no payment is in progress anymore.
        mPayData.canBack = true;
        CPToast.makeText(errMsg).show();
    }

    /**
     * 验证失败（如验证码错误）：停止动画，清空验证码后显示服务端的错误信息，有控制按钮时弹框
     */
    protected void onRequestVerifyFailure(String message, String errorCode, Object data) {
        mView.stopLoadingAnimation();
        mView.clearSMSInput();
        // Refocusing and reopening the keyboard lets a new code be typed at once.
        mView.initSMSInput();
        ControlInfo controlInfo = null;
        // Only control info with a non-empty controlList is passed on; otherwise showErrorDialog
        // gets null and uses a toast.
        if (data instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) data).controlList)) {
            controlInfo = (ControlInfo) data;
            AutoBurier.onEvent(controlInfo.errorCode);
        }
        mView.showErrorDialog(message, controlInfo);
        mPayData.canBack = true;
    }

    /**
     * 按服务端返回的下一步跳转，新页面加入回退栈
     */
    protected void guideByServer(CPPayResponse response) {
        PayCheckBasePresenter.guideByServer(mView.getActivityContext(), mView.getFragmentContext(), mPayData,
                mSmsModel.getPayInfo(), response);
    }

    /**
     * 确认支付请求的结果处理，成功和失败交给onRequestSuccess等方法，子类可覆盖它们
     */
    protected class ConfirmResultProcessor extends CounterResultProcessor {

        @Override
        public boolean onStart() {
            if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                // With no activity or no network this returns false before the button is disabled
                // and before canBack is cleared.
                return false;
            }
            mView.setSureButtonDisabled();
            mView.startLoadingAnimation();
            // While canBack is false, PaySMSBaseFragment.onBackPressed swallows the back key; the
            // handlers below set it true again.
            mPayData.canBack = false;
            return true;
        }

        @Override
        public void onFinish() {
            if (mView.isViewAdded()) {
                // setSureButtonEnabled still keeps the button off for an empty code.
                mView.setSureButtonEnabled();
            }
        }

        @Override
        public void onSuccess(Object data, Serializable msg) {
            if (!mView.isViewAdded()) {
                // canBack is restored even for a detached view so the flag does not stay locked.
                mPayData.canBack = true;
                return;
            }
            onRequestSuccess(data, msg);
        }

        @Override
        public void onSMS(Object data, Serializable msg) {
            // The server sent a new code: the page stays and the new signResult is used next time.
            saveSignResult(data);
            mPayData.canBack = true;
            if (mView.isViewAdded()) {
                mView.stopLoadingAnimation();
                mView.clearSMSInput();
                mView.startCountDown();
            }
        }

        @Override
        public void onFailure(int code, String msg, String errorCode) {
            mPayData.canBack = true;
            if (mView.isViewAdded()) {
                onRequestFailure(msg);
            }
        }

        @Override
        public void onVerifyFailure(String msg, String errorCode, Object control) {
            mPayData.canBack = true;
            if (mView.isViewAdded()) {
                onRequestVerifyFailure(msg, errorCode, control);
            }
        }
    }
}
