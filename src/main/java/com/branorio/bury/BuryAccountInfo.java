package com.branorio.bury;

/**
 * Plain holder of account and client fields; every field starts null.
 */
public class BuryAccountInfo {

    public String jdPin; // 领座账号
    public String appName;     //应用名称
    public String appVersion;  //应用版本
    public String clientVersion; // 客户端版本
    public String orderNum; // 订单号
    public String latitude; // 纬度
    public String longitude; // 经度
    public String verifySign; // 验签字串
    public String sdkVersion; // SDK版本
    public String appID; // 应用ID

    public BuryAccountInfo() {

    }

}
