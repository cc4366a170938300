package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 接入方式(外单)入参: what the host app passes to JDPay.access. merchant, orderId, source,
 * sessionKey and signData are all required there; CounterActivityAdapter rebuilds one from the
 * intent extras for the JDPAY_ACCESS entry.
 */
public class AccessParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 订单号
     */
    private String orderId;
    /**
     * 商户号
     */
    private String merchant;
    private String sessionKey;
    /**
     * 调用方来源
     */
    private String source;
    /**
     * 外单签名数据
     */
    private String signData;
    /**
     * 登录态类型
     */
    private String mode;
    private String extraInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
