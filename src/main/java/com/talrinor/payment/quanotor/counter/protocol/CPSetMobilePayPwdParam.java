/*
 * Request for the first-time mobile pay password setup; its onEncrypt hook swaps the plain
 * password for its EncryptTool form, then runs the base class's encryption.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

/**
 * 手机支付密码初次设置 (setPayPassword).
 */
public class CPSetMobilePayPwdParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 手机支付密码 */
    public String mobilePwd;
    /** 业务 token key */
    public String bizTokenKey;

    @Override
    protected void onEncrypt() {
        mobilePwd = EncryptTool.encryptStr(mobilePwd);
        super.onEncrypt();
    }
}
