/*
 * Adds account fields to the device parameters. The constructor copies them from RunningContext's
 * account info. setAccount later replaces the pin, coordinates and order number from another info
 * object but leaves the sign and app fields alone. onEncrypt, after the parent's step, overwrites
 * the pin, coordinates, sign and order number with their EncryptTool form, while app name and
 * versions stay plain.
 */
package com.talrinor.bury.protocol;

import com.talrinor.bury.BuryAccountInfo;
import com.talrinor.bury.RunningContext;
import com.talrinor.bury.utils.EncryptTool;

public class AccountParam extends DeviceParam {

    public String jdPin;  //	用户登录（安全认证）后的jdpin

    public String lj;  //	经度

    public String lw;  //	纬度

    public String verifySign;  //	敏感信息签名

    public String orderNum;  //	订单号

    public String appName;

    public String appVersion;

    public String clientVersion;

    public void setAccount(BuryAccountInfo info){
        jdPin=info.jdPin;
        lj=info.longitude;
        lw=info.latitude;
        orderNum=info.orderNum;
    }

    public AccountParam(){
        jdPin= RunningContext.getAccountInfo().jdPin;
        lj= RunningContext.getAccountInfo().longitude;
        lw= RunningContext.getAccountInfo().latitude;
        verifySign= RunningContext.getAccountInfo().verifySign;
        orderNum= RunningContext.getAccountInfo().orderNum;
        appName= RunningContext.getAccountInfo().appName;
        appVersion= RunningContext.getAccountInfo().appVersion;
        clientVersion= RunningContext.getAccountInfo().clientVersion;
    }

    @Override
    protected void onEncrypt() {
        super.onEncrypt();
        jdPin = EncryptTool.encryptStr(jdPin);
        lj = EncryptTool.encryptStr(lj);
        lw = EncryptTool.encryptStr(lw);
        verifySign = EncryptTool.encryptStr(verifySign);
        orderNum = EncryptTool.encryptStr(orderNum);
    }



}
