package com.talrinor.payment.quanotor.counter.protocol;

import java.io.Serializable;

/**
 * 小额免密 / 支付设置入口数据. Not sent itself: the entries (JDPay, the host adapter, the pay
 * setting pages) fill it, the pay processor and PayData keep it across the flow, and
 * CounterModel.queryPayWayStatus copies it into a CPSmallFreeParam. The passwords and the pin are
 * therefore held in plain text here and encrypted by the param they are copied into.
 */
public class CPFreeCheckParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String pin;
    public String sessionKey;
    /** 账户模式 */
    public String mode;
    public String source;
    public String appSource;
    /** 业务 id */
    public String bizId;
    public String accountParam;
    /** 支付方式 */
    public String payWayType;
    /** t+d 信息 */
    public String tdSignedData;
    public String fidoDeviceId;
    /** 操作类型 */
    public String opType;
    /** 小额免密预开通银行卡id */
    public String openSmallFreeId;
    public String bizTokenKey;
    /** 口令 */
    public String mobilePwd;
    /** 口令 */
    public String pcPwd;
    public String displayName;
    public String connectDevice;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getMode() {
        return mode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getAccountParam() {
        return accountParam;
    }

    public void setAccountParam(String accountParam) {
        this.accountParam = accountParam;
    }

    public String getPayWayType() {
        return payWayType;
    }

    public void setPayWayType(String payWayType) {
        this.payWayType = payWayType;
    }

    public String getTdSignedData() {
        return tdSignedData;
    }

    public void setTdSignedData(String tdSignedData) {
        this.tdSignedData = tdSignedData;
    }

    public String getFidoDeviceId() {
        return fidoDeviceId;
    }

    public void setFidoDeviceId(String fidoDeviceId) {
        this.fidoDeviceId = fidoDeviceId;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setOpenSmallFreeId(String openSmallFreeId) {
        this.openSmallFreeId = openSmallFreeId;
    }

    public void setBizTokenKey(String bizTokenKey) {
        this.bizTokenKey = bizTokenKey;
    }

    public void setMobilePwd(String mobilePwd) {
        this.mobilePwd = mobilePwd;
    }

    public void setPcPwd(String pcPwd) {
        this.pcPwd = pcPwd;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setConnectDevice(String connectDevice) {
        this.connectDevice = connectDevice;
    }
}
