package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 内单支付入参: what the host app passes to JDPay.pay / JDPay.front (appId and payParam are
 * required). The counter keeps it in its CPPayProcessor and copies it into the prepare and pay
 * requests.
 */
public class CPOrderPayParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 业务方appId
     */
    public String appId;
    /**
     * 订单支付参数
     */
    public String payParam;
    /**
     * 业务参数
     */
    public String bizParam;
    /**
     * 前置选中的支付渠道id
     */
    public String topChannelId;
    /**
     * 风控签名数据(t+d)
     */
    public String tdSignedData;
    /**
     * 支付方式类型
     */
    public String payWayType;

    private String sessionKey;
    private String source;
    private String mode;
    /**
     * 业务类型, set by the counter from the pay config.
     */
    private String businessType;
    private String settleToken;
    private String oneKeyBindCardToken;
    /**
     * 本机指纹是否可用
     */
    private boolean androidFingerCanUse;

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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getSettleToken() {
        return settleToken;
    }

    public void setSettleToken(String settleToken) {
        this.settleToken = settleToken;
    }

    public String getOneKeyBindCardToken() {
        return oneKeyBindCardToken;
    }

    public void setOneKeyBindCardToken(String oneKeyBindCardToken) {
        this.oneKeyBindCardToken = oneKeyBindCardToken;
    }

    public boolean isAndroidFingerCanUse() {
        return androidFingerCanUse;
    }

    public void setAndroidFingerCanUse(boolean androidFingerCanUse) {
        this.androidFingerCanUse = androidFingerCanUse;
    }
}
