/*
 * Request carrying passwords and an order number for large-amount verification.
 */
package com.selroza.payment.paymentcode.protocol;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class LargeAmountPwdVerifyParam extends CommonAccountRequestParam {

    public String payPwd;      //交易密码

    public String mobilePayPwd; //移动端密码

    public String cpTradeNum;  //支付订单号


    @Override
    protected void onEncrypt() {
        if (!TextUtils.isEmpty(payPwd)){
            payPwd = EncryptTool.encryptStr(payPwd);
        }
        if (!TextUtils.isEmpty(mobilePayPwd)){
            mobilePayPwd = EncryptTool.encryptStr(mobilePayPwd);
        }
    }
}
