/*
 * Labels that RunningContext.getNetType returns when it classifies the active network.
 */
package com.talrinor.bury.constant;

/**
 * 网络信息
 */
public class NetInfo {
    public static final String CONNECT_WIFI = "wifi";
    public static final String UNKNOWN = "unknown";
    public static final String CONNECT_2G = "2G";
    public static final String CONNECT_3G = "3G";
    public static final String CONNECT_4G = "4G";

}
