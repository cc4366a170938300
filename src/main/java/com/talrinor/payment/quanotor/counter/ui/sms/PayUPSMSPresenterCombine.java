/*
 * Makes the combined-payment upstream-SMS confirm use the passive channel and the main channel's
 * combine id, through the model's shared setup.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 组合支付中的上行短信页面presenter：确认时使用被动渠道并带上组合支付聚合标识
 */
public class PayUPSMSPresenterCombine extends PayUPSMSPresenter {

    public PayUPSMSPresenterCombine(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model) {
        super(view, payData, model);
    }

    @Override
    public CPPayConfirmParam getPayParam(CPPayConfirmParam requestParam) {
        // Edits the request in place and returns it; with no combine data in the model, it is
        // returned unchanged.
        mSmsModel.setCombinePayParam(requestParam);
        return requestParam;
    }
}
