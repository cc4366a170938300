package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jd.lib.quanotor.R;
import com.peltadex.adapter.CounterActivityAdapter;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.CounterProcessor;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCheckDigitalResultData;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayPrepareResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyParam;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyResponse;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardResultData;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPCheckDigitalParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.protocol.FrontPayChannelParam;
import com.talrinor.payment.quanotor.counter.protocol.JDPVisitControlParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessReturnModel;
import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.counter.ui.card.CardModel;
import com.talrinor.payment.quanotor.counter.ui.card.CardPresenter;
import com.talrinor.payment.quanotor.counter.ui.card.CardPresenterCodeAuth;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoModel;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoPresenter;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelFragment;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelModel;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelPresenter;
import com.talrinor.payment.quanotor.counter.ui.channel.FrontChannelPresenter;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordPresenter;
import com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber.PayCheckPhoneNumberFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber.PayCheckPhoneNumberModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber.PayCheckPhoneNumberPresenter;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoModel;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoPresenter;
import com.talrinor.payment.quanotor.counter.ui.paysuccessset.PaySuccessSetFragment;
import com.talrinor.payment.quanotor.counter.ui.paysuccessset.PaySuccessSetModel;
import com.talrinor.payment.quanotor.counter.ui.paysuccessset.PaySuccessSetPresenter;
import com.talrinor.payment.quanotor.fido.FidoManager;
import com.talrinor.payment.quanotor.open.model.ResultData;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.payset.digitalcercheck.DigitalCertificationFragment;
import com.talrinor.payment.quanotor.payset.digitalcercheck.DigitalCertificationPresenter;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.JDPayDeviceUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.FingerPayListener;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 收银台: the activity every JDPay entry starts. It takes the entry's processor (the Serializable
 * extra "jdpay_Processer", or the platform adapter builds it from the entry activity's extras),
 * shows the splash page while the order loads (preparePay; a scan-code entry first asks the QR
 * trade) and then the pay-info page. The pages reach the counter's steps through it (SMS, card,
 * pay list, error dialogs, urls), and it hands the result back to the host: the result code of
 * the entry and "jdpay_Result", the JSON of CPPayResultInfo.
 */
public class CounterActivity extends CPActivity {

    /**
     * Request code of a browser page opened for a result.
     */
    private static final int REQUEST_CODE_BROWSER = 10011;
    /**
     * Result code of the account security entry (JDPAY_ACCOUNT_SECURITY).
     */
    private static final int RESULT_ACCOUNT_SECURITY = 3000;
    /**
     * Result code of a front verify (JDPAY_FRONT_VERIFY_PAY while RunningContext.isFrontVerify()).
     */
    private static final int RESULT_FRONT_VERIFY = 1025;
    /**
     * Delay of delayCloseSdk, so its message can be read before the counter closes.
     */
    private static final long CLOSE_DELAY_MILLIS = 1500;

    /**
     * 收银台数据; the UI data of this activity
     */
    public PayData mPayData;

    private PlatformAdapter mPlatformAdapter;

    /**
     * The control dialog on screen (processErrorControl), whose buttons performLeftAction and
     * performRightAction carry out.
     */
    private ControlInfo mShownControl;

    /**
     * Set once the result for the host is set, so it is set only once.
     */
    private boolean mResultSet = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdpay_counter_activity);
        RunningContext.mActivityContext = this;
        mPlatformAdapter = new CounterActivityAdapter(this);
        // A restored counter gets its pages back from the fragment manager and its data in
        // onRestoreInstanceState.
        if (savedInstanceState != null) {
            return;
        }
        mPayData = (PayData) mUIData;
        takeProcessor();
        mPlatformAdapter.notifyJDCNSwitchMode();
        if (mPayData.counterProcessor == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "CounterActivity: no processor for " + JDPay.mUnify);
            mPayData.mPayStatus = "JDP_PAY_FAIL";
            mPlatformAdapter.exit(null, null, getString(R.string.jp_pay_entrance_param_error));
            return;
        }
        // not counted, so the entry's first page, which replaces it, is the last page
        startFirstFragmentWithoutAnimation(new SplashFragment());
        startPay();
    }

    @Override
    protected UIData initUIData() {
        return new PayData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPayData = (PayData) mUIData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RunningContext.mActivityContext = this;
    }

    @Override
    public void onFeatureChange(int mode) {
        super.onFeatureChange(mode);
        if (mPlatformAdapter != null) {
            mPlatformAdapter.notifyJDCNSwitchMode();
        }
    }

    /**
     * The entry's processor: the one JDPay put in the intent, else the one the platform adapter
     * builds from the extras of the entry activity.
     */
    private void takeProcessor() {
        Serializable extra = null;
        try {
            extra = getIntent().getSerializableExtra(JDPay.JDPAY_COUNTER_PROCESSER);
        } catch (RuntimeException e) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "CounterActivity: unreadable processor " + e.getMessage());
        }
        if (extra instanceof CounterProcessor) {
            mPayData.counterProcessor = (CounterProcessor) extra;
        } else {
            mPlatformAdapter.processExtraParam(mPayData);
        }
    }

    /**
     * The first request of the entry: the order's preparePay, or for a scan-code entry the QR
     * trade that names the order; an open pay's visit control, an access, a front verify's status
     * query; a card binding opens the add-card page; a pay-set entry (a small-free param) starts its
     * pay-set flow. Other entries are not served by this counter yet: they return JDP_PAY_FAIL.
     */
    private void startPay() {
        CounterProcessor processor = mPayData.counterProcessor;
        if (JDPay.isFrontPayChannel && processor.getCPOrderPayParam() != null) {
            showFrontChannels(processor.getCPOrderPayParam());
        } else if (processor.getCPOrderPayParam() != null) {
            preparePay(processor.getCPOrderPayParam());
        } else if (processor.getQRCodeParam() != null) {
            processor.twoDimensionPay(this, processor.getQRCodeParam(), new EntryResultProcessor() {
                @Override
                public void onSuccess(Object data, Serializable msg) {
                    onQRCodeAnswer(data);
                }
            });
        } else if (processor.getJDPOpenPayParam() != null) {
            visitControl(processor.getJDPOpenPayParam());
        } else if (processor.getAccessParam() != null) {
            access(processor.getAccessParam());
        } else if (processor.getFrontVerifyParam() != null) {
            frontVerify(processor.getFrontVerifyParam());
        } else if (getIntent().getSerializableExtra(JDPay.JDPAY_PAYCODE_BINDCAED) instanceof JDPBindCardParam) {
            bindCard((JDPBindCardParam) getIntent().getSerializableExtra(JDPay.JDPAY_PAYCODE_BINDCAED));
        } else if (processor.getCPSmallFreeParam() != null) {
            startPaySet(processor.getCPSmallFreeParam());
        } else {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "CounterActivity: entry not served " + JDPay.mUnify);
            mPayData.mPayStatus = "JDP_PAY_FAIL";
            mPlatformAdapter.exit(null, null, getString(R.string.jp_pay_entrance_param_error));
        }
    }

    /**
     * 支付设置类入口 (small free, small-free-is-show, account security, face pay, pay setting,
     * digital certificate): the entry's param is the request of the pay-set flow and JDPay.mUnify
     * picks its first step. Pay setting asks the pay-way list for the pay-set page; the digital
     * certificate asks the certificate status for its page; the account-security mode with only a
     * pin (JDPay.smallFreeIsShow) asks which pay ways show and hands them to the host. The others
     * ask the pay way's status: face pay for the face guide, account security for its guide page
     * (both from the account security entrance), small free for the small-free page (as the
     * pay-success guide does, which ends on the success page).
     */
    private void startPaySet(CPFreeCheckParam param) {
        mPayData.setRequestParam(param);
        SmallFreeSetInfoUtil util = new SmallFreeSetInfoUtil(this, mPayData);
        String unify = JDPay.mUnify;
        if (JDPay.JDPAY_PAY_SETTING.equals(unify)) {
            util.toPaySetting();
        } else if (JDPay.JDPAY_DIGITAL_CERT_INSTALL.equals(unify)) {
            checkDigital();
        } else if (JDPay.JDPAY_ACCOUNT_SECURITY.equals(unify) && param.getAccountParam() == null) {
            util.queryPayWayIsShow();
        } else {
            boolean smallFree = JDPay.JDPAY_SMALL_FREE.equals(unify);
            param.setPayWayType(JDPay.JDPAY_FACE_PAY.equals(unify) ? "jdFacePay" : "smallfree");
            mPayData.getControlViewUtil().setComePayGuide(smallFree);
            mPayData.getControlViewUtil().setComeAccountSecurityEntrance(!smallFree);
            util.selectSmallFreeIsOpen("TDSDK_TYPE_PAYVERIFY_QUERY", null);
        }
    }

    /**
     * 数字证书: the certificate status query the pay-set page makes (whether this device has the
     * pin's certificate, in bizData), then the certificate page.
     */
    private void checkDigital() {
        RunningContext.CERT_EXISTS = DesUtil.checkCertExists(this, RunningContext.SERVER_PIN);
        CPCheckDigitalParam param = new CPCheckDigitalParam();
        param.setSessionKey(RunningContext.SESSION_KEY);
        param.setMode(RunningContext.SESSION_MODE);
        PayBizData bizData = new PayBizData();
        bizData.setCertExists(RunningContext.CERT_EXISTS);
        param.bizData = DesUtil.encrypt(JsonUtil.objectToJson(bizData, PayBizData.class), RunningContext.DES_KEY);
        param.data = RunningContext.DES_KEY_RSA;
        new CounterModel(this).checkDigital(param, new ResultHandler<CPCheckDigitalResultData>() {
            @Override
            protected void onSuccess(CPCheckDigitalResultData data, String message) {
                DigitalCertificationFragment fragment = new DigitalCertificationFragment();
                new DigitalCertificationPresenter(fragment, mPayData, data);
                startFirstFragment(fragment);
            }

            @Override
            protected void onFailure(int code, String message) {
                onEntryFailure(message);
            }
        });
    }

    private void preparePay(CPOrderPayParam orderPayParam) {
        orderPayParam.tdSignedData = CPActivity.getTDSignedData();
        mPayData.counterProcessor.preparePay(this, orderPayParam, new EntryResultProcessor() {
            @Override
            public void onSuccess(Object data, Serializable msg) {
                CPPayConfig payConfig = data instanceof CPPayPrepareResponse ? ((CPPayPrepareResponse) data).payMethod : null;
                if (payConfig != null) {
                    mPayData.setPayConfig(payConfig);
                    showPayInfo();
                } else {
                    onEntryFailure(msg == null ? null : msg.toString());
                }
            }
        });
    }

    /**
     * 前置选择支付方式 (JDPay.front): the channels the order can pay with (getPrePayChannel) are
     * listed; the one chosen, or a new card bound, goes back to the host. The entry's flag is
     * taken, so a later entry is not taken for this one.
     */
    private void showFrontChannels(CPOrderPayParam orderPayParam) {
        JDPay.isFrontPayChannel = false;
        FrontPayChannelParam param = new FrontPayChannelParam();
        param.appId = orderPayParam.appId;
        param.selectParam = orderPayParam.payParam;
        param.topChannelId = orderPayParam.topChannelId;
        new CounterModel(this).getFrontChannelList(param, new ResultHandler<FrontPayChannelResponse>() {
            @Override
            protected void onSuccess(FrontPayChannelResponse data, String message) {
                ChannelModel model = new ChannelModel(data == null ? null : data.payChannelList, null,
                        getString(R.string.counter_payoption_title));
                if (!ChannelModel.checkModelData(model)) {
                    onEntryFailure(message);
                    return;
                }
                if (data.certInfo != null && !TextUtils.isEmpty(data.certInfo.fullName)) {
                    data.certInfo.fullName = DesUtil.decrypt(data.certInfo.fullName, "DES_KEY_PLACEHOLDER");
                }
                mPayData.frontPayChannelResponse = data;
                ChannelFragment fragment = ChannelFragment.newInstance();
                new FrontChannelPresenter(fragment, mPayData, model);
                startFirstFragment(fragment);
            }

            @Override
            protected void onFailure(int code, String message) {
                onEntryFailure(message);
            }

            @Override
            protected void onVerifyFailure(String message) {
                onEntryFailure(message);
            }
        });
    }

    /**
     * The QR trade named the order: it becomes the processor's order, and the order's config
     * shows (or is asked with preparePay when the answer brought none).
     */
    private void onQRCodeAnswer(Object data) {
        if (!(data instanceof JDPVisitControlReturnModel)) {
            onEntryFailure(null);
            return;
        }
        JDPVisitControlReturnModel model = (JDPVisitControlReturnModel) data;
        mPayData.jdpVisitControlResultData = model;
        markGuidedByServer(model);
        CPOrderPayParam orderPayParam = entryOrder(model.appId, model.payParam, null);
        mPlatformAdapter.onHandleCodePaySessionKey(mPayData.counterProcessor);
        showOrder(orderPayParam, model.payConfig);
    }

    /**
     * 外单 (open pay): the visit control of the merchant's order names the next step, the login
     * page or the order.
     */
    private void visitControl(final JDPOpenPayParam openPayParam) {
        mPayData.counterProcessor.visitControl(this, new JDPVisitControlParamModel(openPayParam), new EntryResultProcessor() {
            @Override
            public void onSuccess(Object data, Serializable msg) {
                if (!(data instanceof JDPVisitControlReturnModel)) {
                    onEntryFailure(null);
                    return;
                }
                JDPVisitControlReturnModel model = (JDPVisitControlReturnModel) data;
                mPayData.jdpVisitControlResultData = model;
                markGuidedByServer(model);
                CPOrderPayParam orderPayParam = entryOrder(model.appId, model.payParam, openPayParam.sessionKey);
                if (!ResultData.UNION_CONTROL_TOLOGINPAGE.equals(model.nextStep)) {
                    showOrder(orderPayParam, model.payConfig);
                    return;
                }
                ServerGuideInfo guideInfo = new ServerGuideInfo();
                guideInfo.setContext(CounterActivity.this);
                guideInfo.setPayData(mPayData);
                guideInfo.setNextStep(model.nextStep);
                guideInfo.setAddBackStack(true);
                guideInfo.setFragment((CPFragment) getSupportFragmentManager().findFragmentById(R.id.jdpay_fragment_container));
                GuideByServerUtil.toGuideFragment(guideInfo, null);
            }
        });
    }

    /**
     * 接入 (access): the answer names the order behind the merchant's order.
     */
    private void access(final AccessParam accessParam) {
        mPayData.counterProcessor.access(this, new JDPayAccessParamModel(accessParam), new EntryResultProcessor() {
            @Override
            public void onSuccess(Object data, Serializable msg) {
                if (!(data instanceof JDPayAccessReturnModel)) {
                    onEntryFailure(null);
                    return;
                }
                mPayData.jdPayAccessReturnModel = (JDPayAccessReturnModel) data;
                showOrder(entryOrder(mPayData.jdPayAccessReturnModel.appId, mPayData.jdPayAccessReturnModel.payParam,
                        accessParam.getSessionKey()), null);
            }
        });
    }

    /**
     * 前置验证 (front verify): the status of the verify goes back to the host.
     */
    private void frontVerify(FrontVerifyParam param) {
        mPayData.counterProcessor.frontVerifyStatus(this, Locale.getDefault().getLanguage(), param.getSessionKey(),
                RunningContext.VERIFY_TYPE, param.getPaymentType(), param.getRequireUUID(), new EntryResultProcessor() {
                    @Override
                    public void onSuccess(Object data, Serializable msg) {
                        verifyStatusFinish(data instanceof FrontVerifyResponse ? ((FrontVerifyResponse) data).resultInfo : null);
                    }
                });
    }

    /**
     * 付款码绑卡: the add-card page of the card binding the payment code asked for; the card pages
     * go on with the entry's param and result.
     */
    private void bindCard(JDPBindCardParam param) {
        mPayData.jdpBindCardParam = param;
        mPayData.jdpBindCardResultData = new JDPBindCardResultData();
        CardFragment fragment = CardFragment.newInstance();
        new CardPresenterCodeAuth(fragment, mPayData, new CardModel(new CertInfo(), null));
        startFirstFragment(fragment);
    }

    /**
     * The order an external entry's answer named becomes the processor's order.
     */
    private CPOrderPayParam entryOrder(String appId, String payParam, String sessionKey) {
        CPOrderPayParam orderPayParam = new CPOrderPayParam();
        orderPayParam.appId = appId;
        orderPayParam.payParam = payParam;
        orderPayParam.setSessionKey(sessionKey);
        mPayData.counterProcessor.setCPOrderPayParam(orderPayParam);
        return orderPayParam;
    }

    /**
     * The order's config shows, or is asked with preparePay when the answer brought none.
     */
    private void showOrder(CPOrderPayParam orderPayParam, CPPayConfig payConfig) {
        if (payConfig != null) {
            mPayData.setPayConfig(payConfig);
            showPayInfo();
        } else {
            preparePay(orderPayParam);
        }
    }

    /**
     * An external order whose visit control names the next step is guided by the server: its
     * pages follow the server's steps (PayData.isGuideByServer; e.g. a BaiTiao quick-pay channel of
     * the pay-info page goes to the quick loan).
     */
    private void markGuidedByServer(JDPVisitControlReturnModel model) {
        mPayData.isGuideByServer = !TextUtils.isEmpty(model.nextStep);
    }

    /**
     * The entry's request failed: the message shows and the counter returns JDP_PAY_FAIL.
     */
    private void onEntryFailure(String message) {
        mPayData.mPayStatus = "JDP_PAY_FAIL";
        mPlatformAdapter.exit(null, null, message);
    }

    /**
     * 支付信息页: replaces the splash page (or whatever shows) with the pay-info page of the
     * order's config.
     */
    private void showPayInfo() {
        PayInfoModel payInfoModel = PayInfoModel.getModel(mPayData.getPayConfig(), mPayData.getOrderPayParam());
        PayInfoFragment fragment = PayInfoFragment.newInstance();
        new PayInfoPresenter(fragment, mPayData, payInfoModel);
        startFirstFragment(fragment);
    }

    /**
     * Results of the entry's first requests: a failure or a refused verification ends the counter
     * with the server's message.
     */
    private abstract class EntryResultProcessor extends CounterResultProcessor {

        @Override
        public void onSMS(Object data, Serializable msg) {
            onEntryFailure(msg == null ? null : msg.toString());
        }

        @Override
        public void onFailure(int code, String msg, String errorCode) {
            onEntryFailure(msg);
        }

        @Override
        public void onVerifyFailure(String msg, String errorCode, Object control) {
            onEntryFailure(msg);
        }
    }

    // ---------------------------------------------------------------- the end of the payment

    /**
     * 支付完成: keeps the response and marks the payment a success; shows the success page when
     * the server asks for it (its finish hands the result to the host), else hands the response's
     * result to the host at once.
     */
    public void finishPay(CPPayResponse response) {
        mPayData.mPayStatus = "JDP_PAY_SUCCESS";
        if (response != null) {
            mPayData.mPayResponse = response;
            if (response.displayData != null && response.displayData.needSucPage) {
                PaySuccessSetModel model = PaySuccessSetModel.getPaySuccessSetModel(response.displayData, mPayData);
                PaySuccessSetFragment fragment = PaySuccessSetFragment.newInstance(model);
                new PaySuccessSetPresenter(fragment, model);
                startFirstFragment(fragment);
                return;
            }
        }
        payStatusFinish(response != null ? response.resultInfo : null, null);
    }

    /**
     * Ends the counter: the host gets resultInfo (or, when null, one with PayData's status; an
     * empty status of resultInfo is filled the same way) and extraMsg, when not empty, as its
     * extraMsg.
     */
    public void payStatusFinish(CPPayResultInfo resultInfo, String extraMsg) {
        CPPayResultInfo result = resultInfo != null ? resultInfo : new CPPayResultInfo();
        if (TextUtils.isEmpty(result.payStatus)) {
            result.payStatus = mPayData != null ? mPayData.mPayStatus : "JDP_PAY_CANCEL";
        }
        if (!TextUtils.isEmpty(extraMsg)) {
            result.extraMsg = extraMsg;
        }
        putQueryResult(result);
        setPayResult(entryResultCode(), result);
        finish();
    }

    /**
     * What a pay-set flow asked for goes to the host too: PayData's query status and the pay-way
     * list it put in the pay response's result.
     */
    private void putQueryResult(CPPayResultInfo result) {
        if (mPayData == null) {
            return;
        }
        result.queryStatus = mPayData.queryStatus;
        CPPayResultInfo flowResult = mPayData.mPayResponse != null ? mPayData.mPayResponse.resultInfo : null;
        if (result.payWayInfoList == null && flowResult != null) {
            result.payWayInfoList = flowResult.payWayInfoList;
        }
    }

    /**
     * Ends a front verify (verify only, no pay): as payStatusFinish, with the front verify's
     * result code, and a cancelled status reads JDP_VERIFY_CANCEL.
     */
    public void verifyStatusFinish(CPPayResultInfo resultInfo) {
        CPPayResultInfo result = resultInfo != null ? resultInfo : new CPPayResultInfo();
        if (TextUtils.isEmpty(result.payStatus)) {
            String status = mPayData != null ? mPayData.mPayStatus : null;
            result.payStatus = TextUtils.isEmpty(status) || "JDP_PAY_CANCEL".equals(status) ? "JDP_VERIFY_CANCEL" : status;
        }
        setPayResult(RESULT_FRONT_VERIFY, result);
        finish();
    }

    /**
     * Shows the message (when not empty) and ends the counter after a short delay with PayData's
     * status.
     */
    public void delayCloseSdk(String message) {
        if (!TextUtils.isEmpty(message)) {
            CPToast.makeText(message).show();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    payStatusFinish(null, null);
                }
            }
        }, CLOSE_DELAY_MILLIS);
    }

    /**
     * A counter closed any other way (back on the first page, the exit broadcast) answers the
     * host with PayData's status, JDP_PAY_CANCEL unless a page changed it.
     */
    @Override
    public void finish() {
        if (!mResultSet) {
            CPPayResultInfo result = new CPPayResultInfo();
            result.payStatus = mPayData != null ? mPayData.mPayStatus : "JDP_PAY_CANCEL";
            if (RunningContext.isFrontVerify() && "JDP_PAY_CANCEL".equals(result.payStatus)) {
                result.payStatus = "JDP_VERIFY_CANCEL";
            }
            setPayResult(RunningContext.isFrontVerify() ? RESULT_FRONT_VERIFY : entryResultCode(), result);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.finish();
    }

    /**
     * The result code the entry documents: 3000 for the account security entry, 1024
     * (RESULT_SUCCESS) for every other.
     */
    private int entryResultCode() {
        return JDPay.JDPAY_ACCOUNT_SECURITY.equals(JDPay.mUnify) ? RESULT_ACCOUNT_SECURITY : RESULT_SUCCESS;
    }

    private void setPayResult(int resultCode, CPPayResultInfo result) {
        if (mResultSet) {
            return;
        }
        mResultSet = true;
        String json = GsonUtil.toJson(result, CPPayResultInfo.class);
        Intent data = new Intent();
        data.putExtra(JDPay.JDPAY_RESULT, json);
        setResult(resultCode, data);
        if (RunningContext.jdPayCallBack != null) {
            RunningContext.jdPayCallBack.onResult(json);
            RunningContext.jdPayCallBack = null;
        }
    }

    // ---------------------------------------------------------------- pages

    /**
     * 短信页: shows the SMS page (the first page when replace is true, else on the back stack).
     */
    public void toSMS(CPFragment smsFragment, boolean replace) {
        showPage(smsFragment, replace);
    }

    /**
     * 短信页 of the current payment (PayData's pay response and pay info), full view when the pay
     * page's view state asks for it.
     */
    public void toSMS() {
        ServerGuideInfo guideInfo = new ServerGuideInfo();
        guideInfo.setContext(this);
        guideInfo.setPayData(mPayData);
        guideInfo.setErrorMessage("");
        guideInfo.setNextStep(mPayData.mPayViewData.useFullView ? ResultData.UNION_CONTROL_BIG_SMS : ResultData.UNION_CONTROL_SMS);
        guideInfo.setAddBackStack(true);
        guideInfo.setData(mPayData.mPayResponse);
        guideInfo.setFragment(currentFragment());
        GuideByServerUtil.toGuideFragment(guideInfo, mPayData.getPayInfo());
    }

    /**
     * 支付密码校验页 of the current pay info; nothing opens when its model cannot be made.
     */
    public void toPayCheck() {
        PayCheckPasswordModel checkPasswordModel = new PayCheckPasswordModel();
        mPayData.clearPwdCommonTip();
        if (!checkPasswordModel.init(mPayData, mPayData.getPayInfo())) {
            return;
        }
        PayCheckPasswordFragment fragment = new PayCheckPasswordFragment();
        new PayCheckPasswordPresenter(fragment, checkPasswordModel, mPayData);
        startFragment(fragment);
    }

    /**
     * 校验卡号和手机号页 for the pay info's channel: the first page when replace is true or the
     * page it comes from is one that gets replaced (a check page), else on the back stack.
     * Nothing opens when the pay info has no channel.
     */
    public void toCheckCardAndPhone(CPPayInfo payInfo, CPFragment from, boolean replace) {
        PayCheckPhoneNumberModel model = PayCheckPhoneNumberModel.getPayCheckPhoneNumberModel(mPayData, payInfo);
        if (model.isCheckModel()) {
            return;
        }
        PayCheckPhoneNumberFragment fragment = PayCheckPhoneNumberFragment.getInstance();
        new PayCheckPhoneNumberPresenter(fragment, model);
        showPage(fragment, replace || (from != null && needRepleaceCurrentFragment(from)));
    }

    /**
     * 刷脸验证页: lets the platform prepare its face check, then shows the page as toSMS does.
     */
    public void toVerifyFace(CPFragment faceFragment, boolean replace) {
        mPlatformAdapter.toCheckFace(false);
        showPage(faceFragment, replace);
    }

    /**
     * 指纹校验: runs the fingerprint check of the payment; the listener is told how it ended.
     *
     * @param isPaying whether the check confirms a payment
     */
    public void toCheckFingerprint(FingerPayListener listener, boolean isPaying) {
        QuanoTorLog.d(QuanoTorLog.TAG, "toCheckFingerprint isPaying=" + isPaying);
        FidoManager.verify(listener);
    }

    /**
     * 添加银行卡: the add-card page on the back stack.
     */
    public void toCardInput() {
        toCardInput(false);
    }

    /**
     * 添加银行卡: the add-card page, as the first page when replace is true. Nothing opens when
     * the order's data cannot fill the page.
     */
    public void toCardInput(boolean replace) {
        CardModel cardModel = new CardModel(mPayData, getString(R.string.jdpay_counter_add_bankcard));
        if (!CardModel.checkModelData(cardModel)) {
            return;
        }
        CardFragment fragment = CardFragment.newInstance();
        new CardPresenter(fragment, mPayData, cardModel);
        showPage(fragment, replace);
    }

    /**
     * 选择支付方式: back to the pay-info page, with the list of the order's pay channels over it.
     */
    public void toPayList(CPFragment from) {
        CPPayConfig payConfig = mPayData.getPayConfig();
        if (payConfig == null) {
            return;
        }
        backToStackFragment(PayInfoFragment.class, mPayData);
        ChannelModel channelModel = new ChannelModel(payConfig.payChannelList, payConfig.defaultPayChannel,
                getString(R.string.counter_payoption_title));
        if (!ChannelModel.checkModelData(channelModel)) {
            return;
        }
        ChannelFragment channelFragment = ChannelFragment.newInstance();
        new ChannelPresenter(channelFragment, mPayData, channelModel);
        startFragment(channelFragment);
    }

    /**
     * 修改手机号: the card page of the selected channel, to change the card's phone number.
     */
    public void toModifyPhoneNumber() {
        toModifyPhoneNumber(selectedPayInfo(), false);
    }

    public void toModifyPhoneNumber(CPPayInfo payInfo, boolean replace) {
        mPayData.setModifyBankCardinfo(false);
        toCardInfo(payInfo, replace);
    }

    /**
     * 修改银行卡信息: the card page of the selected channel, to change the card's data.
     */
    public void toModifyBankcardInfo() {
        toModifyBankcardInfo(selectedPayInfo(), false);
    }

    public void toModifyBankcardInfo(CPPayInfo payInfo, boolean replace) {
        mPayData.setModifyBankCardinfo(true);
        toCardInfo(payInfo, replace);
    }

    /**
     * The card page of the pay info's card; nothing opens without a card.
     */
    private void toCardInfo(CPPayInfo payInfo, boolean replace) {
        BankCardInfo bankCardInfo = null;
        if (payInfo != null) {
            bankCardInfo = payInfo.bankCardInfo;
            if (bankCardInfo == null && payInfo.payChannel != null) {
                bankCardInfo = payInfo.payChannel.bankCardInfo;
            }
        }
        if (bankCardInfo == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "CounterActivity: no card to modify");
            return;
        }
        mPayData.bankCardInfo = bankCardInfo;
        CertInfo certInfo = bankCardInfo.certInfo;
        if (certInfo == null && mPayData.getPayConfig() != null) {
            certInfo = mPayData.getPayConfig().certInfo;
        }
        CardInfoModel model = new CardInfoModel(bankCardInfo, certInfo,
                certInfo != null ? certInfo.fullName : null,
                bankCardInfo.bankCardNum,
                getString(R.string.counter_complete_bankcardinfo),
                getString(R.string.next));
        if (!CardInfoModel.checkModelData(model)) {
            return;
        }
        CardInfoFragment fragment = CardInfoFragment.newInstance();
        new CardInfoPresenter(fragment, mPayData, model);
        showPage(fragment, replace);
    }

    /**
     * The pay info of the channel selected on the pay-info page (the config's default channel).
     */
    private CPPayInfo selectedPayInfo() {
        return CPPayInfo.getPayInfoWithDefaultPayChannel(mPayData);
    }

    private void showPage(Fragment fragment, boolean replace) {
        if (fragment == null) {
            return;
        }
        if (replace) {
            startFirstFragment(fragment);
        } else {
            startFragment(fragment);
        }
    }

    /**
     * The CPFragment on screen, or null.
     */
    private CPFragment currentFragment() {
        List<Fragment> fragments = selectValidFragments(getSupportFragmentManager().getFragments());
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded() && fragment.isVisible()) {
                return (CPFragment) fragment;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- urls

    /**
     * Opens the url in the browser.
     */
    public void openUrl(String url) {
        openUrl(url, false);
    }

    /**
     * Opens the url: inside the mall app in its own browser (the platform adapter), elsewhere in
     * BrowserActivity; forResult opens it for a result (request code 10011).
     */
    public void openUrl(String url, boolean forResult) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (JDPayDeviceUtil.inMallApp(this)) {
            mPlatformAdapter.openBrowser(url, forResult);
            return;
        }
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        if (forResult) {
            startActivityForResult(intent, REQUEST_CODE_BROWSER);
        } else {
            startActivity(intent);
        }
    }

    // ---------------------------------------------------------------- control dialogs

    /**
     * Shows the server's control: the dialog with its buttons, or only the message (as a toast)
     * when it brings no buttons. The message stands in for an empty content.
     */
    public void processErrorControl(String message, ControlInfo controlInfo, PayNewErrorDialog dialog) {
        if (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList) || dialog == null) {
            if (!TextUtils.isEmpty(message)) {
                CPToast.makeText(message).show();
            }
            return;
        }
        if (TextUtils.isEmpty(controlInfo.msgContent)) {
            controlInfo.msgContent = message;
        }
        mShownControl = controlInfo;
        dialog.showControlDialog(controlInfo);
    }

    /**
     * Reports a control dialog about to show, with its error code.
     */
    public void initDialogBury(ControlInfo controlInfo) {
        if (controlInfo == null) {
            return;
        }
        BuryManager.getJPBury().onEvent("PAY_CONTROL_DIALOG_SHOW", controlInfo.errorCode);
    }

    /**
     * Reports the button of a control dialog the user pressed.
     */
    public void reportDialogClickBury(String action) {
        BuryManager.getJPBury().onEvent("PAY_CONTROL_DIALOG_CLICK", action);
    }

    /**
     * Carries out the first button of the control dialog on screen.
     */
    public void performLeftAction() {
        performControlAction(0);
    }

    /**
     * Carries out the last button of the control dialog on screen.
     */
    public void performRightAction() {
        performControlAction(mShownControl == null || mShownControl.controlList == null ? -1 : mShownControl.controlList.size() - 1);
    }

    private void performControlAction(int index) {
        if (mShownControl == null || ListUtil.isEmpty(mShownControl.controlList)
                || index < 0 || index >= mShownControl.controlList.size()) {
            return;
        }
        CheckErrorInfo button = mShownControl.controlList.get(index);
        mShownControl.onButtonClick(currentFragment(), button, mPayData);
    }

    /**
     * The user asked for another pay way from a control dialog: the pay list.
     */
    public void switchPayWay() {
        toPayList(currentFragment());
    }

    /**
     * The countdown of a control dialog ran out: the counter ends with PayData's status.
     */
    public void countDown() {
        payStatusFinish(null, null);
    }

    /**
     * 平台适配: what the counter leaves to the app it runs in (com.peltadex.adapter.CounterActivityAdapter
     * is the one the counter uses). It holds the counter weakly.
     */
    public static abstract class PlatformAdapter {

        protected final WeakReference<CounterActivity> host;

        protected PlatformAdapter(@NonNull CounterActivity host) {
            this.host = new WeakReference<CounterActivity>(host);
        }

        /**
         * Leaves the counter with PayData's status. tradeOrder and payType name the order and the
         * pay way being left, for an adapter that reports them; msg is for an adapter to show.
         */
        public void exit(String tradeOrder, String payType, String msg) {
            CounterActivity counterActivity = host.get();
            if (counterActivity == null || counterActivity.isFinishing()) {
                return;
            }
            QuanoTorLog.i(QuanoTorLog.TAG, "exit order=" + tradeOrder + " payType=" + payType);
            counterActivity.payStatusFinish(null, null);
        }

        /**
         * Switches the risk SDK's screens to the counter's dark or light mode.
         */
        public abstract void notifyJDCNSwitchMode();

        /**
         * A scan-code order is known: the adapter gives its order the session key it needs.
         */
        public abstract void onHandleCodePaySessionKey(@NonNull CounterProcessor counterProcessor);

        /**
         * Builds PayData.counterProcessor from the extras of the entry activity (JDPay.mUnify
         * names the entry) when the intent brought no processor.
         */
        public abstract void processExtraParam(@NonNull PayData payData);

        /**
         * Opens the url in the platform's own browser.
         */
        public abstract void openBrowser(String url, boolean forResult);

        /**
         * Prepares the platform's face check before the face page shows.
         *
         * @param isSubmit whether the check itself submits the payment
         */
        public abstract void toCheckFace(boolean isSubmit);

        /**
         * An access from an external app goes to the external counter.
         */
        protected final void setAccessFromExternalApp(boolean external) {
            if (external) {
                RunningContext.URL_COUNTER_EXTERNAL = RunningContext.URL_COUNTER_Final + "external/";
            }
        }

        /**
         * What every entry's extras bring besides its param: the session mode and the source.
         */
        protected final void commonProcessExtraParam() {
            CounterActivity counterActivity = host.get();
            if (counterActivity == null) {
                return;
            }
            Intent intent = counterActivity.getIntent();
            String mode = intent.getStringExtra(JDPay.ACCOUNT_MODE);
            if (!TextUtils.isEmpty(mode)) {
                RunningContext.SESSION_MODE = mode;
            }
            String source = intent.getStringExtra(JDPay.JDPAY_CODE_SOURCE);
            if (!TextUtils.isEmpty(source)) {
                RunningContext.APP_SOURCE = source;
                RunningContext.SOURCE = source;
            }
        }
    }
}
