/*
 * Carries the inputs for listing pay ways as ten private strings, each with a getter that returns
 * it unchanged; six of them also have setters here: pin, accountParam, bizId, tdSignedData,
 * sessionKey and mode.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * What CounterModel.showPayWayList needs to list the pay ways (copied into a CPISShowParam,
 * empty values left out).
 */
public class CPShowSerParam implements Serializable {

    /**
     * Fixed so that Java serialization can read back instances written with the same value;
     * changing it makes those saved instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String pin;
    private String accountParam;
    private String bizId;
    private String tdSignedData;
    private String bizType;
    private String sessionKey;
    private String mode;
    private String fidoDeviceId;
    private String source;
    private String appSource;

    public String getPin() {
        return pin;
    }

    public String getAccountParam() {
        return accountParam;
    }

    public String getBizId() {
        return bizId;
    }

    public String getTdSignedData() {
        return tdSignedData;
    }

    public String getBizType() {
        return bizType;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getMode() {
        return mode;
    }

    public String getFidoDeviceId() {
        return fidoDeviceId;
    }

    public String getSource() {
        return source;
    }

    public String getAppSource() {
        return appSource;
    }

    /**
     * Each setter stores its value as given, null or empty included; empty values are left out
     * where the fields are copied, not here.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setAccountParam(String accountParam) {
        this.accountParam = accountParam;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setTdSignedData(String tdSignedData) {
        this.tdSignedData = tdSignedData;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
