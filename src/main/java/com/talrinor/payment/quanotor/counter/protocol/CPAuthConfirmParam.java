package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

/**
 * 实名认证，提交短信验证码 (authConfirm): the auth request with the code the user entered and the
 * signResult of the answer that sent it.
 */
public class CPAuthConfirmParam extends CPAuthParam {

    private static final long serialVersionUID = 1L;

    /** 短信验证码 */
    public String activeCode;

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    @Override
    protected void onEncrypt() {
        // Replaces activeCode in place, so running onEncrypt twice would encrypt it twice.
        activeCode = EncryptTool.encryptStr(activeCode);
        super.onEncrypt();
    }
}
