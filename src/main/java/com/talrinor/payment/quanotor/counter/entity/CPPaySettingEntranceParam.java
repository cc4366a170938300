/*
 * Holds the inputs of a pay-setting entry as six string fields, each with a getter and a setter
 * that store and return the value unchanged, with no check for null or empty strings.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 免密和支付设置入参 (JDPay.paySetting). Only the session key is required; mode and pin replace
 * the running ones only when non-empty.
 */
public class CPPaySettingEntranceParam implements Serializable {

    /**
     * Fixed so that Java serialization can read back instances written with the same value;
     * changing it makes those saved instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public, unlike the other fields, so it can be set directly as well as through setSessionKey;
     * both reach the same field.
     */
    public String sessionKey;
    private String mode;
    private String pin;
    private String appSource;
    /**
     * 展示名称
     */
    private String displayName;
    /**
     * 连接的设备
     */
    private String connectDevice;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getConnectDevice() {
        return connectDevice;
    }

    public void setConnectDevice(String connectDevice) {
        this.connectDevice = connectDevice;
    }
}
