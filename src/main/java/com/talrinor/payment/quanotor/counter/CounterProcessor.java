package com.talrinor.payment.quanotor.counter;

import android.text.TextUtils;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.core.ui.SmallFreeProcessor;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayEntranceParam;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayPrepareResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyParam;
import com.talrinor.payment.quanotor.counter.entity.GuideInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.entity.QRCodeParam;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPBTQuickPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmAuthParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamAuth;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.protocol.JDPVisitControlParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessParamModel;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.ICommonCallback;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.ICPPayCallback;

import java.io.Serializable;

/**
 * 收银台外部数据入口: what the host started the counter with (one of the entry params below,
 * or the small-free param kept by SmallFreeProcessor) and the counter's requests for it. It
 * travels in the start intent (extra "jdpay_Processer") and in PayData, so it is Serializable;
 * the requests themselves are made by the subclass (CPPayProcessor).
 */
public abstract class CounterProcessor extends SmallFreeProcessor implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 内单/前置支付参数 (pay, front); for the other entries it is filled once the order is known
     */
    protected CPOrderPayParam mCPOrderPayParam;
    /**
     * 外单参数 (openPay)
     */
    protected JDPOpenPayParam mJDPOpenPayParam;
    /**
     * 付款码参数 (scanCodePay)
     */
    protected QRCodeParam mQRCodeParam;
    /**
     * 接入参数 (access)
     */
    protected AccessParam mAccessParam;
    /**
     * 刷脸支付入口参数
     */
    protected CPFacePayEntranceParam mFacePayEntranceParam;
    /**
     * 前置验证参数 (front verify)
     */
    protected FrontVerifyParam mFrontVerifyParam;

    /**
     * 预支付返回的控制信息; set by preparePay before its result is handed on
     */
    public CPPayPrepareResponse.PrepareControlInfo controlInfo;

    /**
     * Result code handed to ICPPayCallback.onFailure when the server refused the payment's
     * verification (the wire's code 1).
     */
    private static final int CODE_VERIFY_REFUSED = 1;

    /**
     * The last payment of the pay page, which proxyOfNetwork sends again. Not kept when the
     * processor is serialized.
     */
    private transient NetworkProxy mNetworkProxy;

    public CPOrderPayParam getCPOrderPayParam() {
        return mCPOrderPayParam;
    }

    /**
     * The order of an entry that did not start with one (scan code, open pay), once the server
     * named it.
     */
    public void setCPOrderPayParam(CPOrderPayParam cpOrderPayParam) {
        this.mCPOrderPayParam = cpOrderPayParam;
    }

    public JDPOpenPayParam getJDPOpenPayParam() {
        return mJDPOpenPayParam;
    }

    public QRCodeParam getQRCodeParam() {
        return mQRCodeParam;
    }

    public AccessParam getAccessParam() {
        return mAccessParam;
    }

    public FrontVerifyParam getFrontVerifyParam() {
        return mFrontVerifyParam;
    }

    /**
     * Keeps the pay way settings the server sent in the pay config of this processor (made on
     * first use).
     */
    public void setPayWayResultDataPayConfig(PayWayResultData resultData) {
        setPayConfig(resultData);
    }

    /**
     * 支付, for callers that only want the outcome: on success the pay response, then GuideInfo
     * to follow its server guide; a success that brought no response fails with code 0,
     * TO_SMS_PAYMENT_STATE when the server asks for the SMS code, the server's code otherwise.
     * Verify failures are reported as failures with code ICommonCallback.VERIFY_FAILURE.
     */
    public void pay(CPActivity activity, CPPayInfo cpPayInfo, final ICommonCallback callback) {
        if (callback == null) {
            return;
        }
        pay(activity, cpPayInfo, new CounterResultProcessor() {
            @Override
            public void onSuccess(Object data, Serializable msg) {
                String message = msg == null ? null : msg.toString();
                if (data instanceof CPPayResponse) {
                    callback.onSuccess((CPPayResponse) data, message);
                    callback.onSuccess(new GuideInfo(), message);
                } else {
                    callback.onFailure(0, message);
                }
            }

            @Override
            public void onSMS(Object data, Serializable msg) {
                callback.onFailure(ICommonCallback.TO_SMS_PAYMENT_STATE, msg == null ? null : msg.toString());
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onVerifyFailure(String msg, String errorCode, Object control) {
                callback.onFailure(ICommonCallback.VERIFY_FAILURE, msg);
            }
        });
    }

    /**
     * 支付 from the pay page: the callback hears onStart, then the step the payment goes on with
     * (toGuideByServer with the server's next step, toSMS, onFailure; a payment that ends without
     * a next step is onSuccess and the counter finishes it), then onFinal. The payment is kept, so
     * proxyOfNetwork().pay() can send it again.
     */
    public void pay(CPActivity activity, CPPayInfo cpPayInfo, ICPPayCallback callback) {
        mNetworkProxy = new NetworkProxy(activity, cpPayInfo, callback);
        mNetworkProxy.pay();
    }

    /**
     * The last payment made with pay(activity, payInfo, ICPPayCallback); its pay() sends it again,
     * and does nothing when there was none.
     */
    public NetworkProxy proxyOfNetwork() {
        if (mNetworkProxy == null) {
            mNetworkProxy = new NetworkProxy(null, null, null);
        }
        return mNetworkProxy;
    }

    /**
     * One payment of the pay page, to be sent (again).
     */
    public final class NetworkProxy {
        private final CPActivity mActivity;
        private final CPPayInfo mPayInfo;
        private final ICPPayCallback mCallback;

        NetworkProxy(CPActivity activity, CPPayInfo payInfo, ICPPayCallback callback) {
            mActivity = activity;
            mPayInfo = payInfo;
            mCallback = callback;
        }

        /**
         * Sends the payment.
         */
        public void pay() {
            if (mCallback == null || mPayInfo == null) {
                return;
            }
            CounterProcessor.this.pay(mActivity, mPayInfo, new CounterResultProcessor() {
                @Override
                public boolean onStart() {
                    mCallback.onStart();
                    return true;
                }

                @Override
                public void onFinish() {
                    mCallback.onFinal();
                }

                @Override
                public void onSuccess(Object data, Serializable msg) {
                    if (!(data instanceof CPPayResponse)) {
                        mCallback.onFailure(0, "", msg == null ? null : msg.toString());
                        return;
                    }
                    CPPayResponse response = (CPPayResponse) data;
                    if (TextUtils.isEmpty(response.nextStep)) {
                        mCallback.onSuccess();
                        if (mActivity instanceof CounterActivity) {
                            ((CounterActivity) mActivity).finishPay(response);
                        }
                    } else {
                        mCallback.toGuideByServer(response);
                    }
                }

                @Override
                public void onSMS(Object data, Serializable msg) {
                    mCallback.toSMS(data, msg);
                }

                @Override
                public void onFailure(int code, String msg, String errorCode) {
                    mCallback.onFailure(code, errorCode, msg);
                }

                @Override
                public void onVerifyFailure(String msg, String errorCode, Object control) {
                    if (control instanceof ControlInfo && ((ControlInfo) control).controlList != null
                            && !((ControlInfo) control).controlList.isEmpty()) {
                        mCallback.onFailure(CODE_VERIFY_REFUSED, errorCode, control);
                    } else {
                        mCallback.onFailure(CODE_VERIFY_REFUSED, errorCode, msg);
                    }
                }
            });
        }
    }

    /**
     * 验证码绑卡下发短信: asks the server to send the SMS code for the card to bind.
     */
    public void aucSendMsg(CPActivity activity, CPPayParamAuth paramAuth, CounterResultProcessor processor) {
        if (processor == null || paramAuth == null) {
            return;
        }
        new CounterModel(activity).aucSendMsg(paramAuth, new ProcessorHandler(processor));
    }

    /**
     * 验证码绑卡确认: sends the SMS code the user entered for the card to bind.
     */
    public void aucConfirm(CPActivity activity, CPPayConfirmAuthParam paramAuth, CounterResultProcessor processor) {
        if (processor == null || paramAuth == null) {
            return;
        }
        new CounterModel(activity).aucConfirm(paramAuth, new ProcessorHandler(processor));
    }

    /**
     * 白条快捷支付确认: confirms the BaiTiao quick pay with the password or SMS code in the
     * param's bizData.
     */
    public void btQuickPayConfirm(CPActivity activity, CPBTQuickPayConfirmParam param, CounterResultProcessor processor) {
        new CounterModel(activity).btQuickPayConfirm(param, new ProcessorHandler(processor));
    }

    /**
     * Hands a CounterModel request's results to a CounterResultProcessor: the data with the
     * message, failures with "" as error code, verify failures with the control info.
     */
    private static final class ProcessorHandler extends TypedResultHandler<CPPayResponse, String, ControlInfo> {
        private final CounterResultProcessor mProcessor;

        ProcessorHandler(CounterResultProcessor processor) {
            mProcessor = processor;
        }

        @Override
        protected boolean onStart() {
            return mProcessor.onStart();
        }

        @Override
        protected void onFinish() {
            mProcessor.onFinish();
        }

        @Override
        protected void onSuccess(CPPayResponse data, String message, ControlInfo control) {
            mProcessor.onSuccess(data, message);
        }

        @Override
        protected void onSMS(CPPayResponse data, String message, ControlInfo control) {
            mProcessor.onSMS(data, message);
        }

        @Override
        protected void onFailure(int code, String message, ControlInfo control) {
            mProcessor.onFailure(code, message, "");
        }

        @Override
        protected void onVerifyFailure(String message, ControlInfo control) {
            mProcessor.onVerifyFailure(message, "", control);
        }

        @Override
        protected void onInternalVerifyFailure(String message) {
            mProcessor.onVerifyFailure(message, "", null);
        }
    }

    /**
     * 支付(调用支付接口)
     */
    public abstract void pay(CPActivity activity, CPPayInfo cpPayInfo, CounterResultProcessor processor);

    /**
     * 二次校验(支付确认后的验证)
     */
    public abstract void payVerify(CPActivity activity, CPPayParamVerify payParamVerify, CounterResultProcessor processor);

    /**
     * 组合支付
     */
    public abstract void combindPay(CPActivity activity, CPPayParam payParam, CounterResultProcessor processor);

    /**
     * 重发短信(重新支付)
     */
    public abstract void reSendSmsPay(CPActivity activity, CPPayParam payParam, CounterResultProcessor processor);

    /**
     * 确认支付
     */
    public abstract void confirmNewPay(CPActivity activity, CPPayConfirmParam cpPayConfirmParam, CounterResultProcessor processor);

    /**
     * 外单访问控制
     */
    public abstract void visitControl(CPActivity activity, JDPVisitControlParamModel cpPayParamVisitModel, CounterResultProcessor processor);

    /**
     * 接入
     */
    public abstract void access(CPActivity activity, JDPayAccessParamModel jdpPayAccessParamModel, CounterResultProcessor processor);

    /**
     * 前置验证状态查询
     */
    public abstract void frontVerifyStatus(CPActivity activity, String lang, String sessionKey, String type, String token, String orderNo, CounterResultProcessor processor);

    /**
     * 预支付(收银台首个请求)
     */
    public abstract void preparePay(CPActivity activity, CPOrderPayParam cpOrderPayParam, CounterResultProcessor processor);

    /**
     * 二维码交易
     */
    public abstract void twoDimensionPay(CPActivity activity, QRCodeParam qrCodeParam, CounterResultProcessor processor);

    /**
     * 请求下发验证码
     */
    public abstract void repeatActiveCode(CPActivity activity, String mBizTokenKey, String orderId, CounterResultProcessor processor);

    /**
     * 白条快捷支付下发验证码
     */
    public abstract void btQuickPaySendSMS(CPActivity activity, QueryBtFastSendSmsParam queryBtFastSendSmsParam, CounterResultProcessor processor);
}
