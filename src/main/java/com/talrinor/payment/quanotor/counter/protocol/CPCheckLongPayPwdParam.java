/*
 * Checks the user's pay password, sent together with bizTokenKey.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

/**
 * 在线补充认证支付密码 (checkJdLongPwd).
 */
public class CPCheckLongPayPwdParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 京东支付密码 */
    public String payPwd;
    /** 业务 token key */
    public String bizTokenKey;

    @Override
    protected void onEncrypt() {
        // Encrypted in place before the shared fields, so a second onEncrypt would encrypt the
        // password again.
        payPwd = EncryptTool.encryptStr(payPwd);
        super.onEncrypt();
    }
}
