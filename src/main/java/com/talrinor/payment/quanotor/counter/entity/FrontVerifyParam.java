/*
 * Bundles the front-verify entry values as private strings, each set separately through a setter.
 * Only sessionKey, paymentType and requireUUID can be read back through getters; source, mode and
 * extraInfo have setters alone.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 前置验证入口参数, built by CounterActivityAdapter from the JDPAY_FRONT_VERIFY_PAY intent. It
 * travels inside CPPayProcessor, so it is Serializable.
 */
public class FrontVerifyParam implements Serializable {

    private String sessionKey;
    private String source;
    private String mode;
    /** 付款码 */
    private String paymentType;
    private String requireUUID;
    private String extraInfo;

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * No setter checks its input; null or empty values are stored as given and read back
     * unchanged.
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getRequireUUID() {
        return requireUUID;
    }

    public void setRequireUUID(String requireUUID) {
        this.requireUUID = requireUUID;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
