/*
 * Makes combined-payment SMS confirm and resend requests use the passive channel and carry the
 * main channel's combine id. Each request is handed to the model's shared combine setup.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 组合支付的短信页presenter：确认和重发都使用组合支付中的被动渠道，并带上组合支付聚合标识
 */
public class PaySMSPresenterCombine extends PaySMSPresenter {

    public PaySMSPresenterCombine(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model) {
        super(view, payData, model);
    }

    @Override
    public CPPayConfirmParam getPayParam(CPPayConfirmParam requestParam) {
        // Both hooks edit the request in place through the same model call, so confirm and resend
        // get the same channel settings; with no combine data set, the request is unchanged.
        mSmsModel.setCombinePayParam(requestParam);
        return requestParam;
    }

    @Override
    public CPPayParam getRepeatSendSmsParam(CPPayParam requestParam) {
        mSmsModel.setCombinePayParam(requestParam);
        return requestParam;
    }
}
