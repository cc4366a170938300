package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.counter.entity.IData;

/**
 * 支付结果回调 (CounterProcessor.pay with this callback): the data of a successful payment, or a
 * code telling the caller what comes next.
 */
public interface ICommonCallback {

    /**
     * onFailure code: the server asks for the SMS code of the payment
     */
    int TO_SMS_PAYMENT_STATE = 1001;
    /**
     * onFailure code: the card needs the UnionPay SMS check
     */
    int TO_UNIONSMS_PAYMENT_STATE = 1002;
    /**
     * onFailure code: the server did not accept the payment's verification
     */
    int VERIFY_FAILURE = 1003;

    /**
     * @param data a CPPayResponse, then a GuideInfo to follow the server guide of that response
     * @param des  the server's message
     */
    void onSuccess(IData data, String des);

    /**
     * @param code one of the codes above, or the server's failure code
     * @param msg  the message to show
     */
    void onFailure(int code, String msg);
}
