/*
 * Extends the auth request parameters with an activation code, which is encrypted after the
 * inherited fields.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class CPPayConfirmAuthParam extends CPPayParamAuth {
    public String activeCode;

    @Override
    protected void onEncrypt() {
        super.onEncrypt();
        activeCode = EncryptTool.encryptStr(activeCode);
    }
}
