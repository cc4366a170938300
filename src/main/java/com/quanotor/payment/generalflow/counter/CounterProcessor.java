package com.quanotor.payment.generalflow.counter;

import com.quanotor.payment.generalflow.counter.protocol.CPOrderPayParam;
import com.quanotor.payment.generalflow.counter.protocol.CPQueryUserInfoParam;

import java.io.Serializable;

/**
 * What the host hands to GeneralFlowActivity (Serializable extra "jdpay_Processer"): the kind of
 * flow and its parameters.
 */
public class CounterProcessor implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Flow type of a real-name certification. */
    public static final String TYPE_CERTIFICATION = "JD_PAY_GENERAL_FLOW_CERTIFICATION";
    /** Flow type of an order payment. */
    public static final String TYPE_PAYMENT_ORDER = "JD_PAY_GENERAL_FLOW_PAYMENT_ORDER";

    private final String mPayType;
    private final CPOrderPayParam mCPOrderPayParam;
    private final CPQueryUserInfoParam mQueryUserInfoParam;

    /**
     * @param payType         TYPE_CERTIFICATION or TYPE_PAYMENT_ORDER
     * @param orderPayParam   the order (may be null for a certification)
     * @param queryUserInfoParam the user info query (needed by every flow: without it the
     *                        activity closes at once)
     */
    public CounterProcessor(String payType, CPOrderPayParam orderPayParam, CPQueryUserInfoParam queryUserInfoParam) {
        mPayType = payType;
        mCPOrderPayParam = orderPayParam;
        mQueryUserInfoParam = queryUserInfoParam;
    }

    public String getPayType() {
        return mPayType;
    }

    public CPOrderPayParam getCPOrderPayParam() {
        return mCPOrderPayParam;
    }

    public CPQueryUserInfoParam getmQueryUserInfoParam() {
        return mQueryUserInfoParam;
    }
}
