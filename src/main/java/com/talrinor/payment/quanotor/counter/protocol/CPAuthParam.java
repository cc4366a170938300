/*
 * Asks the server to send the real-name SMS code for a chosen card; CPAuthConfirmParam extends it
 * to submit that code.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.counter.entity.AuthBankCardInfo;

/**
 * 实名认证，发送短信验证码 (auth).
 */
public class CPAuthParam extends CPCounterPayParam {

    /**
     * A fixed serial version keeps serialized requests of this class and its subclass readable as
     * compatible fields are added.
     */
    private static final long serialVersionUID = 1L;

    /** 认证所用的银行卡 */
    public AuthBankCardInfo bankCard;
    /** 服务端给出的卡信息签名 */
    public String signData;
    /** 认证参数 */
    public String authParam;

    public void setBankCard(AuthBankCardInfo bankCard) {
        this.bankCard = bankCard;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setAuthParam(String authParam) {
        this.authParam = authParam;
    }
}
