package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

/**
 * 支付确认：a pay request completed with what the user confirmed it with (the SMS code or the
 * birthday). CounterProtocol sends it to "pay", like CPPayParam.
 */
public class CPPayConfirmParam extends CPPayParam {

    private static final long serialVersionUID = 1L;

    /** 短信验证码 */
    public String activeCode;
    /** 生日 */
    public String birthDay;

    @Override
    protected void onEncrypt() {
        // Replaces activeCode in place, so running onEncrypt twice would encrypt it twice.
        activeCode = EncryptTool.encryptStr(activeCode);
        super.onEncrypt();
    }
}
