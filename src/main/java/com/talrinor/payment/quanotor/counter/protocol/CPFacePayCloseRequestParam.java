package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 关闭刷脸支付 (facePay/facepayClose): only the session key and mode.
 */
public class CPFacePayCloseRequestParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
