/*
 * Card-bin lookup request. onEncrypt replaces the card number and holder name in place with their
 * EncryptTool output, so running it twice on one object would encrypt them again.
 */
package com.talrinor.payment.quanotor.front.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class FrontCardBinParam extends FrontCommonParam {
    public String cardNo;
    public String cardHolder;

    @Override
    protected void onEncrypt() {
        this.cardNo = EncryptTool.encryptStr(this.cardNo);
        this.cardHolder = EncryptTool.encryptStr(this.cardHolder);
    }
}
