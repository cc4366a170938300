/*
 * Carries the same eleven fields as CPSmallFreeParam, but only as public fields with no getters or
 * setters.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class CPSmallFreeSwitchParam extends CPCounterPayParam {

    public String accountParam;
    public String tdSignedData;
    public String payWayType;
    public String bizTokenKey;
    public String bizId;
    public String pcPwd;
    public String pin;
    public String mobilePwd;
    public String openSmallFreeId;
    public String opType;
    public String signData;

    @Override
    protected void onEncrypt() {
        mobilePwd = EncryptTool.encryptStr(mobilePwd);
        pcPwd = EncryptTool.encryptStr(pcPwd);
        pin = EncryptTool.encryptStr(pin);
    }

}
