/*
 * Builds the request body for the login endpoint, and its onEncrypt step encrypts the phone number
 * and SMS code and signs the order fields before sending.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;

import java.io.Serializable;

public class JDPLoginParamModel extends PayRequestParam implements Serializable {
    public String orderId;
    public String merchant;
    public String phoneNum;
    public String extraInfo;
    public String activeCode;
    public String signData;

    @Override
    public void onEncrypt() {
        this.phoneNum = EncryptTool.encryptStr(this.phoneNum);
        this.activeCode = EncryptTool.encryptStr(this.activeCode);
        // A null or empty extraInfo becomes an empty string before signing, because Java string
        // concatenation would otherwise put the text null into the signed input.
        this.extraInfo = TextUtils.isEmpty(extraInfo) ? "" : extraInfo;
        // The signature is an MD5 digest over merchant, orderId, extraInfo, nonceStr and timeStamp
        // joined in that order, so reordering them changes it.
        this.signData = Md5Util.md5Lower32("SIGN_SALT_PLACEHOLDER", merchant + orderId + extraInfo + nonceStr + timeStamp, "");
    }
}
