/*
 * Carries what the host app passes to install a payment certificate: session key, pin, caller
 * source and the request code for the result, each behind a getter and setter.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 安装支付证书入参 (JDPay.installDigitalCert). Session key and pin are required; the counter
 * reports back to the host under requestCode.
 */
public class CPInstallDigitalCertEntranceParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionKey;
    private String pin;
    /**
     * Caller source, as in the other entrance params.
     */
    private String source;
    /**
     * The code the result is delivered under, as with startActivityForResult. As an int, it is 0
     * when never set.
     */
    private int requestCode;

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

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
