package com.talrinor.payment.quanotor;

/**
 * 支付结果回调: a host that starts the counter with JDPay.pay or JDPay.access and a callback is
 * told the counter's result here too, the same JSON (CPPayResultInfo) that onActivityResult gets
 * under "jdpay_Result".
 */
public interface JDPayCallBack {

    /**
     * @param jdpayResult the result as JSON of CPPayResultInfo
     */
    void onResult(String jdpayResult);
}
