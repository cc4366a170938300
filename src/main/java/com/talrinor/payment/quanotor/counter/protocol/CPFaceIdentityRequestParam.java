/*
 * Face-pay verification request: the inherited counter fields plus bizTokenKey, which the caller
 * sets before sending.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 刷脸支付验证 (facePay/facepayVerify).
 */
public class CPFaceIdentityRequestParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 业务 token key */
    public String bizTokenKey;

    public void setBizTokenKey(String bizTokenKey) {
        this.bizTokenKey = bizTokenKey;
    }
}
