package com.talrinor.payment.quanotor.counter.entity;

import com.talrinor.payment.quanotor.counter.protocol.CPCounterPayParam;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class CPISShowParam extends CPCounterPayParam {

    public String accountParam;
    public String tdSignedData;
    public String bizId;
    public String pin;

    @Override
    protected void onEncrypt() {
        pin = EncryptTool.encryptStr(pin);
    }

}
