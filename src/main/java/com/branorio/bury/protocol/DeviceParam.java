/*
 * Request parameters describing the device: the identity and network fields are read from
 * RunningContext and ToolUtils by field initializers, so each new parameter object captures their
 * values at construction, while provider, client name and protocol version are fixed strings.
 */
package com.branorio.bury.protocol;

import com.branorio.network.protocol.RequestParam;
import com.branorio.bury.RunningContext;
import com.branorio.bury.utils.ToolUtils;

public class DeviceParam extends RequestParam {

    public String provider = "QuanoTor";   //	服务提供商

    public String deviceId = RunningContext.getIMEI();    //	设备id

    public String imsi = RunningContext.getIMSI();    //	国际移动用户识别码

    public String macAddress = RunningContext.getLocalMacAddress();    //	mac地址

    public String osVersion = RunningContext.getOSVersion();   //	操作系统版本号

    public String carrier = ToolUtils.getOperator();    //	运营商

    public String netType = RunningContext.getNetType();   //	网络类型

    public String deviceName = RunningContext.PHONE_TYPE;   //	设备名称

    public String protocolVersion = "1.0.0";  //	协议版本号

    public String clientName = "QuanoTor";   //	客户端名称

}
