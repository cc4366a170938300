/*
 * Holds parameters for a counter-pay request; the PIN set through setPin stays plain until
 * onEncrypt replaces it.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class CPISShowParam extends CPCounterPayParam {

    public String accountParam;
    public String tdSignedData;
    public String bizId;
    public String pin;
    public String bizType;

    public void setAccountParam(String accountParam) {
        this.accountParam = accountParam;
    }

    public void setTdSignedData(String tdSignedData) {
        this.tdSignedData = tdSignedData;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    protected void onEncrypt() {
        pin = EncryptTool.encryptStr(pin);
    }

}
