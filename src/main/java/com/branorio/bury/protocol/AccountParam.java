/*
 * Request parameters adding the current account's identity, location and order data to
 * DeviceParam's fields, with the sensitive ones encrypted in place by onEncrypt.
 */
package com.branorio.bury.protocol;

import com.branorio.bury.BuryAccountInfo;
import com.branorio.bury.RunningContext;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

public class AccountParam extends DeviceParam {

    /**
     * Each field is copied from RunningContext's account info when the object is built, so later
     * changes there aren't seen.
     */
    public String jdPin = RunningContext.getAccountInfo().jdPin; //用户pin
    public String lj = RunningContext.getAccountInfo().longitude; //用户定位坐标
    public String lw = RunningContext.getAccountInfo().latitude; //用户定位坐标
    public String verifySign = RunningContext.getAccountInfo().verifySign; //用户身份验证
    public String orderNum = RunningContext.getAccountInfo().orderNum; //订单号
    public String appName = RunningContext.getAccountInfo().appName; //手机客户端程序
    public String clientVersion = RunningContext.getAccountInfo().clientVersion; //手机客户端版本号
    public String sdkVersion = RunningContext.getAccountInfo().sdkVersion;
    public String appID = RunningContext.getAccountInfo().appID;

    /**
     * 设置用户信息
     * @param accountInfo
     */
    public void setAccount(BuryAccountInfo accountInfo)
    {
        // Replaces only pin, coordinates and order number; verifySign and the app fields keep
        // their construction values, and anything set after onEncrypt stays unencrypted.
        this.jdPin = accountInfo.jdPin;
        this.lj = accountInfo.longitude;
        this.lw = accountInfo.latitude;
        this.orderNum = accountInfo.orderNum;
    }

    @Override protected void onEncrypt() {
        // DeviceParam's fields are encrypted first; appName, clientVersion, sdkVersion and appID
        // are left as they are.
        super.onEncrypt();
        jdPin = EncryptTool.encryptStr(jdPin);
        lj = EncryptTool.encryptStr(lj);
        lw = EncryptTool.encryptStr(lw);
        verifySign = EncryptTool.encryptStr(verifySign);
        orderNum = EncryptTool.encryptStr(orderNum);

    }
}
