package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;

import java.io.Serializable;

/**
 * What a pay request of the pay page (CounterProcessor.pay with a pay info) reports, by the step
 * the payment goes on with. onStart comes first and onFinal last, whatever happened between.
 */
public interface ICPPayCallback {

    /**
     * The request is about to be sent.
     */
    void onStart();

    /**
     * The payment succeeded; the counter shows its result.
     */
    void onSuccess();

    /**
     * The payment failed.
     *
     * @param bizCode the result code of the request
     * @param errCode the server's error code, "" when it sent none
     * @param data    what the page may show: the message (a String), or the control info
     */
    void onFailure(int bizCode, String errCode, Object data);

    /**
     * The payment should be sent again (the user asked to retry).
     */
    void onRetry();

    /**
     * The request is over, after any of the other calls.
     */
    void onFinal();

    /**
     * The server tells the next step (response.nextStep) the counter has to guide to.
     */
    void toGuideByServer(CPPayResponse data);

    /**
     * The payment needs the SMS code the server has sent.
     *
     * @param data   the server's answer
     * @param smsMsg the server's message for the SMS page
     */
    void toSMS(Object data, Serializable smsMsg);

    /**
     * The payment needs the card's phone to be activated (the UnionPay SMS page).
     */
    void toMobileActive(Object data);
}
