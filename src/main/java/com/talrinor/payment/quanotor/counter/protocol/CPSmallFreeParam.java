/*
 * Parameters for a small-amount password-free request, extending the counter-pay parameters; the
 * pin and both passwords are held plain until onEncrypt replaces them with encrypted forms.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class CPSmallFreeParam extends CPCounterPayParam {
    /**小额免密预开通银行卡id*/
    public String openSmallFreeId;
    /**操作类型*/
    public String opType;
    public String tdSignedData;
    public String pin;
    /**口令*/
    public String pcPwd;
    /**口令*/
    public String mobilePwd;
    public String payWayType;
    public String accountParam;

    /**
     * bizTokenKey, like opType, openSmallFreeId and both passwords, has no setter and is assigned
     * through its public field.
     */
    public String bizTokenKey;
    public String bizId;
    public String signData;

    public String getPayWayType() {
        return payWayType;
    }

    public void setPayWayType(String payWayType) {
        this.payWayType = payWayType;
    }

    public void setTdSignedData(String tdSignedData) {
        this.tdSignedData = tdSignedData;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setAccountParam(String accountParam) {
        this.accountParam = accountParam;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    @Override
    protected void onEncrypt() {
        mobilePwd = EncryptTool.encryptStr(mobilePwd);
        pcPwd = EncryptTool.encryptStr(pcPwd);
        pin = EncryptTool.encryptStr(pin);
    }
}
