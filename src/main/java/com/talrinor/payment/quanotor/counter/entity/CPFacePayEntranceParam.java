/*
 * Carries what the host app passes to start face pay: a session key plus a pin, caller source and
 * login mode, each stored and read through a plain getter and setter pair.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 面容支付入参 (JDPay.facePay). Only the session key is required.
 */
public class CPFacePayEntranceParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionKey;
    private String pin;
    /**
     * Caller source, as in AccessParam.source.
     */
    private String source;
    /**
     * Login-state type, as in AccessParam.mode.
     */
    private String mode;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
