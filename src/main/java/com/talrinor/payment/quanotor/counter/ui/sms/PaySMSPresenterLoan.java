/*
 * Sends the loan quick-pay SMS confirm and resend through the pay data's counter processor. Both
 * requests are filled by one helper from the pay info, the current channel and the order param,
 * plus the quick-pay card info when it is present. Confirm also adds the signed data passed in,
 * the two sign results, the typed code and the stored key data. Resend starts the countdown only
 * when online.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPBTQuickPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;

/**
 * 白条快捷支付的短信页presenter：验证码通过btQuickPayConfirm确认，重发通过btQuickPaySendSMS，
 * 两者都带上快捷支付选中的银行卡信息
 */
public class PaySMSPresenterLoan extends PaySMSPresenter {

    public PaySMSPresenterLoan(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model) {
        super(view, payData, model);
    }

    /**
     * 快捷支付的公共参数：渠道、订单、选中银行卡的卡信息和签名
     */
    private void fillQuickPayParam(CPPayParam param) {
        // Fields are filled from the pay info, channel and order first; setSignData is kept as the
        // final step, after every field is set.
        param.clonePayParamByPayInfo(mPayInfo);
        param.setPayChannelInfo(mCurrentChannel);
        param.setOrderInfo(mSmsModel.getOrderPayParam());
        // Card info is copied only when the query response exists and holds non-empty card info;
        // otherwise the param keeps what the cloned pay info gave it.
        if (mSmsModel.getBankCardInfoQueryBtFastResponse() != null
                && !TextUtils.isEmpty(mSmsModel.getBankCardInfoQueryBtFastResponse().getCardInfo())) {
            param.setCardInfo(mSmsModel.getBankCardInfoQueryBtFastResponse().getCardInfo());
        }
        param.setSignData();
    }

    @Override
    protected void confirmPay(String tdSignedData) {
        // With no activity, the confirm is dropped without feedback.
        if (mView.getActivityContext() == null) {
            return;
        }
        CPBTQuickPayConfirmParam param = new CPBTQuickPayConfirmParam();
        fillQuickPayParam(param);
        // An empty signed-data string is sent as null rather than as an empty value.
        param.setTdSignedData(TextUtils.isEmpty(tdSignedData) ? null : tdSignedData);
        // Pairs the inherited signResultFromServer with the signResult of the SMS response held in
        // the model.
        param.setSignResult(signResultFromServer, mSmsModel.getResponse().signResult);
        param.bizData = getBizData(mView.getCheckCode());
        param.data = RunningContext.AES_KEY_RSA;
        mPayData.counterProcessor.btQuickPayConfirm(mView.getActivityContext(), param, new ConfirmResultProcessor());
    }

    @Override
    public void onReSendSmsListenerClick() {
        mView.clearSMSInput();
        // The input is cleared before these checks, so even a skipped resend empties the field.
        if (mView.getActivityContext() == null || mPayData.counterProcessor == null) {
            return;
        }
        QueryBtFastSendSmsParam param = new QueryBtFastSendSmsParam();
        fillQuickPayParam(param);
        mPayData.counterProcessor.btQuickPaySendSMS(mView.getActivityContext(), param, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                mView.startCountDown();
                return true;
            }

            // Success and SMS replies need no action, since the countdown already started in
            // onStart.
            @Override
            public void onSuccess(Object data, Serializable msg) {
            }

            @Override
            public void onSMS(Object data, Serializable msg) {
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
                    // Control data is passed on only when it is a ControlInfo; anything else shows
                    // the dialog without it.
                    mView.showErrorDialog(msg, control instanceof ControlInfo ? (ControlInfo) control : null);
                }
            }
        });
    }
}
