package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * The fields the counter's requests share: the order they belong to (appId and payParam from
 * CPOrderPayParam), the session they run in, and the AES-encrypted bizData with the RSA-encrypted
 * key that opens it in data.
 * <p>
 * Subclasses must not declare a field of the same name again: the request is sent as the Gson
 * JSON of the whole object, and Gson refuses a class with two fields of one name.
 */
public class CPCounterPayParam extends PayRequestParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 下单后获取的商户应用标识 */
    public String appId;
    /** 下单后获取的支付参数加密串 */
    public String payParam;
    public String sessionKey;
    /** 账户模式 */
    public String mode;
    public String source;
    public String appSource;
    public String fidoDeviceId;
    /** 业务数据，调用方已用 AES 加密 */
    public String bizData;
    /** RSA 加密后的 AES 密钥 */
    public String data;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFidoDeviceId(String fidoDeviceId) {
        this.fidoDeviceId = fidoDeviceId;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }
}
