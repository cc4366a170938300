/*
 * Face-pay opening request carrying bizTokenKey; the follow-up CPFacePayVerifyRequestParam sends
 * the face SDK taken from this request's answer.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 开通刷脸支付 (facePay/facepayOpen).
 */
public class CPFacePayOpenRequestParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 业务 token key */
    public String bizTokenKey;

    public void setBizTokenKey(String bizTokenKey) {
        this.bizTokenKey = bizTokenKey;
    }
}
