/*
 * A payment screen that collects bank card details and submits a combined bind-card-and-pay
 * request. initData must supply the card, cert, name, number and title before onCreateView hands
 * them to a CardInfoView. When the user taps next, the fragment either submits at once or first
 * asks the risk service for signed data. In that case the service callback races a three-second
 * timeout through mHandler, and the isRun flag lets only the first result submit. bindCardPay
 * builds a CPPayParam from PayData and the matching channel, then sends the outcome to a
 * server-guided step, SMS verification, an error-control dialog or a toast.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 绑卡支付
 */
public class CardInfoFragment extends CPFragment {

    /**
     * Message codes for mHandler: SUCCESS carries signed data (result code 0), FINISHI means the
     * service answered with result code 1, and FAILE is posted by the timeout.
     */
    private final int SUCCESS = 1;
    private final int FINISHI = 2;
    private final int FAILE = 3;

    /**
     * Set from mUIData in onCreateView; bindCardPay refuses to submit while it is null.
     */
    PayData mPayData = null; // 支付流程数据
    private BankCardInfo mBankCardInfo = null;
    CardInfoView mCardInfoView = null; //view
    private CertInfo mCertInfo = null;
    private String mFullName = null;
    private String mCardNum = null;
    /**
     * Written by the risk callback just before SUCCESS is sent, so the handler reads the value
     * that belongs to that message.
     */
    String signRiskCode = "";
    Message message = new Message();
    /**
     * Gate for one submission per signing attempt. Example: the callback succeeds at 1s and
     * submits with signed data, clearing the flag. The timeout then posts FAILE at 3s, but it
     * finds the flag false and does nothing.
     */
    boolean isRun = true;

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * created the fragment, whatever thread the risk service calls back on.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS: {
                    if (isRun) {
                        bindCardPay(signRiskCode);
                        isRun = false;
                    }

                    break;
                }
                case FINISHI: {
                    if (isRun) {
                        bindCardPay("");
                        isRun = false;
                    }

                    break;
                }
                // Reached by FAILE from the timeout; submits without signed data and also logs its
                // own event.
                default:
                    if (isRun) {
                        bindCardPay("");
                        isRun = false;
                        AutoBurier.onEvent("1052");
                    }
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host stores the shared PayData in mUIData; without it, mPayData stays null and later
        // submissions fail validation.
        if (mUIData != null) {
            mPayData = (PayData) mUIData;
        }

        mActivity = getCurrentActivity();
        String next = mActivity.getResources().getString(R.string.next);
        // These values come from initData; if it was never called or failed, the view is built
        // with nulls.
        mCardInfoView = new CardInfoView(mBankCardInfo, mCertInfo, mTitle, mFullName, mCardNum, next);
        AutoBurier.onEvent("0230");
        View view = mCardInfoView.onCreateView(mActivity, inflater, container);
        mCardInfoView.setCardNumTipOnClickListener(cardNumTipListener);
        mCardInfoView.setNextButtonOnClickListener(mNextClick);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any card kept from an earlier attempt, because bindCardPay stores a fresh copy
        // read from the view on each submission.
        if (mPayData != null) {
            mPayData.bankCardInfo = null;
        }
    }


    private View.OnClickListener cardNumTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoBurier.onEvent("0250");
            // Tapping the card-number tip returns to the previous screen rather than opening help.
            mActivity.onBackPressed();
        }
    };

    private View.OnClickListener mNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 需要风控签名时先获取签名数据
            if (null != mPayData && null != mPayData.getCurPayChannel()
                    && mPayData.getCurPayChannel().needTdSigned) {
                // Channels flagged needTdSigned must get risk-signed data first; the handler calls
                // bindCardPay once the signing result or the timeout arrives.
                getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
            } else {
                bindCardPay("");
            }

        }
    };

    /**
     * 使用风控签名数据提交绑卡支付
     */
    final void bindCardPay(String signedData) {
        CPPayChannel payChannel = getAddCardPayChannel();
        // Each of these objects is dereferenced below, so a missing one aborts with a toast
        // instead of submitting.
        if (mPayData == null || mCardInfoView == null || mPayData.getPayInfo() == null || payChannel == null
                || mPayData.getOrderPayParam() == null) {
            CPToast.makeText("\u6570\u636e\u9519\u8bef").show();
            return;
        }

        AutoBurier.onEvent("0240");
        // When initData never stored a card, the event is logged but nothing is submitted.
        if (mBankCardInfo != null) {
            mCardInfoView.checkIsAllCompleted();
            BankCardInfo tempCardInfo = mCardInfoView.getBankCardInfo();
            mPayData.bankCardInfo = tempCardInfo;

            CPPayParam payParam = new CPPayParam();
            // An empty signature is sent as null, so unsigned and failed-signing submissions look
            // the same.
            if (!TextUtils.isEmpty(signedData)) {
                payParam.tdSignedData = signedData;
            } else {
                payParam.tdSignedData = null;
            }

            // 小额免密时传 freepassword
            if (null != mPayData && mPayData.isSmallFree()) {
                payParam.payWayType = "freepassword";
            } else {
                payParam.payWayType = null;
            }

            // 进行绑卡与支付
            payParam.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
            payParam.payChannelId = mPayData.comBankCardChannelid;
            // The pay enum is sent only for an existing channel; the literal add-new-card channel
            // id gets null.
            if (!"JDPAY_ADD_NEW_CARD".equals(payChannel.id)) {
                payParam.payEnum = payChannel.payEnum;
            } else {
                payParam.payEnum = null;
            }
            payParam.channelSign = payChannel.channelSign;
            payParam.token = mPayData.cardBinInfo.token;
            payParam.bizMethod = payChannel.bizMethod;
            payParam.payParam = mPayData.getOrderPayParam().payParam;
            payParam.appId = mPayData.getOrderPayParam().appId;
            // The processor calls onStart to show progress and onFinish to dismiss it, then
            // exactly one of the result callbacks below.
            mPayData.counterProcessor.combindPay(mActivity, payParam, new CounterResultProcessor() {
                @Override
                public boolean onStart() {
                    return mActivity.showNetProgress(null);
                }

                @Override
                public void onFinish() {
                    dismissProgress();
                }

                @Override
                public void onSuccess(Object data, Serializable extra) {
                    // Under server guidance the response's nextMethod, the SMS text and the
                    // response are saved in PayData before navigating, so the guided fragment can
                    // read them.
                    if (mPayData.isGuideByServer) {         // 服务器引导逻辑

                        // 拿到下一步的步骤，并保存到 PayData
                        if (null != extra) {
                            mPayData.smsMessage = extra.toString();
                        }

                        CPPayResponse response = (CPPayResponse) data;
                        mPayData.nextMethod = response.nextMethod;

                        if (null != extra) {
                            mPayData.smsMessage = extra.toString();
                        }

                        mPayData.mPayResponse = (CPPayResponse) data;
                        mPayData.isComeFromBankCardView = true;
                        // The step shown next is chosen by response.nextStep, not by this
                        // fragment.
                        GuideByServerUtil.toGuideFragment(mActivity, "", response.nextStep, true, (CPPayResponse) data);
                    } else {                                //服务器没有引导逻辑的处理
                        // Without guidance the host activity must be a CounterActivity, which ends
                        // the payment with the response.
                        CounterActivity cashierDesk = (CounterActivity) mActivity;
                        cashierDesk.finishPay((CPPayResponse) data);
                    }
                }

                // The server asked for SMS verification. The SMS text and the response are kept in
                // PayData, and isComeFromBankCardView marks where the flow came from before
                // switching screens.
                @Override
                public void onSMS(Object data, Serializable smsInfo) {
                    if (smsInfo != null) {
                        mPayData.smsMessage = smsInfo.toString();
                    }
                    if (data != null && data instanceof CPPayResponse) {
                        mPayData.mPayResponse = (CPPayResponse) data;
                    }
                    mPayData.mPayViewData.useFullView = true;
                    mPayData.isComeFromBankCardView = true;
                    CounterActivity cashier = (CounterActivity) mActivity;
                    cashier.toSMS();
                }

                @Override
                public void onVerifyFailure(final String msg, final String msgWind, Object data) {
                    // The fragment may have been detached while the request ran; showing a dialog
                    // or toast then would use a stale activity.
                    if (!isAdded()) {
                        return;
                    }

                    // A control dialog is shown only for a ControlInfo with a non-empty
                    // controlList; every other case shows the plain message.
                    if (data != null && data instanceof ControlInfo) {
                        ControlInfo controlInfo = (ControlInfo) data;
                        if (!ListUtil.isEmpty(controlInfo.controlList)) {
                            AutoBurier.onEvent(((ControlInfo) data).errorCode);
                            final PayNewErrorDialog errorDialog = new PayNewErrorDialog(mActivity);
                            errorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                                @Override
                                public void onShow() {
                                    mCardInfoView.hideCustomKeyboard();
                                }

                                @Override
                                public void onMainClick(String extra) {
                                    // Each action string from the dialog's main button maps to a
                                    // screen change on the host, and unknown strings fall back to
                                    // the dialog's default handling.
                                    if ("COMPLETEBANKCARD".equals(extra)) {
                                        CounterActivity cashier = (CounterActivity) mActivity;
                                        cashier.toCardInput();
                                    } else if ("CLOSECOUNTER".equals(extra)) {
                                        mActivity.finish();
                                    } else if ("GUIDEPAYTYPE".equals(extra)) {

                                        CounterActivity cashier = (CounterActivity) mActivity;
                                        cashier.toPayList(CardInfoFragment.this);
                                    } else if ("CHECKMOBILE".equals(extra)) {
                                        CounterActivity cashier = (CounterActivity) mActivity;
                                        cashier.toModifyPhoneNumber();
                                    } else if ("MODIFYCARDINFO".equals(extra)) {
                                        CounterActivity cashier = (CounterActivity) mActivity;
                                        cashier.toModifyBankcardInfo();
                                    } else if ("TOADDCARDCLEAR".equals(extra)) {
                                        // The flag is set before returning to CardInputFragment,
                                        // so that screen can clear the entered card number.
                                        mPayData.isClearCardNo = true;
                                        mActivity.backToStackFragment(CardInputFragment.class);
                                    } else if ("FAILEDCLOSE".equals(extra)) {
                                        mActivity.finish();
                                    } else {
                                        // 处理默认行为
                                        errorDialog.defaultBtnClick(extra);
                                    }

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                            CounterActivity cashier = (CounterActivity) mActivity;
                            // The host activity decides how to present the dialog with the message
                            // and control list.
                            cashier.processErrorControl(msg, (ControlInfo) data, errorDialog);
                        } else {
                            CPToast.makeText(msg).show();
                        }
                    } else {
                        CPToast.makeText(msg).show();
                    }
                }

                @Override
                public void onFailure(int code, String msg, String wind) {
                    // The custom keyboard is hidden so the long toast is visible, and the pay
                    // status is recorded as failed for later screens.
                    mCardInfoView.hideCustomKeyboard();
                    mPayData.mPayStatus = "JDP_PAY_FAIL";
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Picks the first configured channel whose id equals comBankCardChannelid, else the channel of
     * the current pay info. Example: with a config list [A, B] and id B it returns B; with id C it
     * returns the pay-info channel, which may also be null.
     */
    private CPPayChannel getAddCardPayChannel() {
        CPPayChannel payChannel = null;
        if (mPayData != null && mPayData.counterProcessor != null
                && mPayData.counterProcessor.getPayConfig() != null && mPayData.counterProcessor.getPayConfig().payChannelList != null) {
            List<CPPayChannel> payChannels = mPayData.counterProcessor.getPayConfig().payChannelList;
            for (CPPayChannel cpPayChannel : payChannels) {
                if (mPayData.comBankCardChannelid.equals(cpPayChannel.id)) {
                    payChannel = cpPayChannel;
                    break;
                }
            }
        }

        if (payChannel == null && mPayData != null && mPayData.getPayInfo() != null) {
            payChannel = mPayData.getPayInfo().payChannel;
        }

        return payChannel;
    }

    @Override
    protected boolean onBackPressed() {
        ((CounterActivity) mActivity).resetPayInfo();
        return super.onBackPressed();
    }


    /**
     * Returns false and shows an error toast when the card or cert is null, leaving the fields set
     * by any earlier call unchanged.
     */
    public boolean initData(BankCardInfo mBankCardInfo, CertInfo mCertInfo, String mFullName, String mCardNum, String mTitle) {
        boolean res = false;
        if (mBankCardInfo != null && mCertInfo != null) {
            res = true;
            this.mBankCardInfo = mBankCardInfo;
            this.mCertInfo = mCertInfo;
            this.mFullName = mFullName;
            this.mCardNum = mCardNum;
            this.mTitle = mTitle;
        } else {
            CPToast.makeText("\u6570\u636e\u9519\u8bef").show();
        }
        return res;

    }

    /**
     * 获取京东风控信息
     */
    public synchronized void getJDTDSecurityStringByType(String bizType) {
        // Drops a pending timeout and any queued messages from an earlier attempt, so they cannot
        // submit on behalf of this one. The gate is then reopened.
        mHandler.removeCallbacksAndMessages(null);
        isRun = true;
        try {
            // If no usable answer arrives within 3000 ms, FAILE makes the handler submit without
            // signed data.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    message = new Message();
                    message.what = FAILE;
                    mHandler.sendMessage(message);
                }
            }, 3000);

            // The app name and bizType identify the request; the answer arrives through
            // getEncryptedData.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity, getResources().getString(R.string.app_name),
                    "", bizType, new IEncryptCompletionBlock() {
                        @Override
                        public void getEncryptedData(int resultCode, String data) {
                            QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultCode);
                            if (resultCode == 0) {
                                AutoBurier.onEvent("1043");
                                signRiskCode = data;

                                message = new Message();
                                message.what = SUCCESS;
                                mHandler.sendMessage(message);
                            } else if (resultCode == 1) {
                                AutoBurier.onEvent("1044");
                                signRiskCode = "";

                                message = new Message();
                                message.what = FINISHI;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        } catch (Exception e) {
            AutoBurier.onEvent("1051");
        }
    }

}
