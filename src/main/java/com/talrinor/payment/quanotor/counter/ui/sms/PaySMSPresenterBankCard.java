/*
 * Puts the card saved on the card-info page into the bank-card payment's SMS confirm and resend
 * requests, and clears that saved card once a request succeeds. Both request hooks go through one
 * helper, so confirm and resend carry the same card and token.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

import java.io.Serializable;

/**
 * 银行卡支付（新绑卡、卡信息补全、刷脸转短信）的短信页presenter：确认和重发都带上卡信息页保存的银行卡，
 * 支付完成后清除保存的卡信息
 */
public class PaySMSPresenterBankCard extends PaySMSPresenter {

    public PaySMSPresenterBankCard(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model) {
        super(view, payData, model);
    }

    /**
     * Changes the request in place and returns the same instance, so the argument and the result
     * are one object.
     */
    @Override
    public CPPayConfirmParam getPayParam(CPPayConfirmParam requestParam) {
        setBankCard(requestParam);
        return requestParam;
    }

    @Override
    public CPPayParam getRepeatSendSmsParam(CPPayParam requestParam) {
        setBankCard(requestParam);
        return requestParam;
    }

    /**
     * The card entered on the card-info page replaces the one of the pay info; its channel token
     * is used when the page saved one.
     */
    private void setBankCard(CPPayParam param) {
        // With no saved card info, the request keeps the card it already had.
        if (mPayData.bankCardInfo != null) {
            param.bankCard = mPayData.bankCardInfo.getPayParamBankCard();
        }
        // The token is replaced only when the user came from the card view and a token was stored;
        // an empty token leaves the request's own token.
        if (mPayData.isComeFromBankCardView && !TextUtils.isEmpty(mPayData.comBankCardToken)) {
            param.token = mPayData.comBankCardToken;
        }
    }

    @Override
    protected void onRequestSuccess(Object responseData, Serializable responseString) {
        // The saved card is cleared before delegating, so it is already gone when the superclass
        // handles the success.
        mPayData.clearComBankCard();
        super.onRequestSuccess(responseData, responseString);
    }
}
