/*
 * Supplies device and network facts to the analytics code, on top of RunningEnvironment: a shared
 * thread pool, the device MAC address, network type, connectivity, phone identifiers, OS version
 * and the current account info. The lookups read the static sAppContext, so they need it set
 * before use; only checkNetWork tests it for null. Account info reads and writes are serialized on
 * a private lock.
 */
package com.branorio.bury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talrinor.maframe.are.RunningEnvironment;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class RunningContext extends RunningEnvironment {

    public static final String CLIENT_NAME = "ExampleSDK";
    public static final String PROVIDER = "android";//平台类型
    private static BuryAccountInfo accountInfo;
    /**
     * Zero-length array used only as the monitor for accountInfo.
     */
    private static final byte[] lock = new byte[0];
    public static String URL_BURY = "http://ag.example/rest/data/";//配置通讯url
    public static final String PHONE_TYPE = android.os.Build.MODEL;  //手机型号

    /**
     * Cached pool: idle threads are reused and new ones are created when all are busy, with no
     * fixed upper bound.
     */
    private static ThreadPoolExecutor sThreadPool
            = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public static ThreadPoolExecutor threadPool() {
        return sThreadPool;
    }

    /**
     * 获取手机的MAC物理地址
     */
    public static String getLocalMacAddress() {
        // Tries in order the Wi-Fi service, interfaces wlan0 to wlan2, eth0 to eth2, then the
        // first interface listed; the first non-empty answer wins.
        String mac = null;
        try {
            WifiManager wifiManager = (WifiManager) sAppContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mac = (wifiInfo != null) ? wifiInfo.getMacAddress() : null;
            }
        } catch (Exception exp) {
            // ignore
        }
        // Exceptions from the Wi-Fi service were swallowed above, so the interface scan still
        // runs.
        if (TextUtils.isEmpty(mac)) {
            for (int i = 0; i < 3; i++) {
                mac = getMACAddress("wlan" + i);
                if (!TextUtils.isEmpty(mac)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(mac)) {
            for (int i = 0; i < 3; i++) {
                mac = getMACAddress("eth" + i);
                if (!TextUtils.isEmpty(mac)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(mac)) {
            // With a null name, getMACAddress takes the first interface in the list, whatever its
            // name.
            mac = getMACAddress(null);
        }
        if (mac != null) {
            // Colons become dashes, e.g. "0A:1B:2C" turns into "0A-1B-2C"; a null result stays
            // null.
            mac = mac.replace(":", "-");
        }
        return mac;
    }

    /**
     * 根据 interface 获取 mac 地址
     *
     * @param interfaceName
     * @return
     */
    @SuppressLint("NewApi")
    public static String getMACAddress(String interfaceName) {
        String macAddress = null;
        // Hardware addresses of interfaces are only readable from API level 9, so older systems
        // get null; from then on a miss is "".
        if (Build.VERSION.SDK_INT < 9) return macAddress;
        macAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the first interface matching the name (ignoring case) decides the result:
                // if it has no hardware address the answer is "" and no later interface is tried.
                if ((interfaceName != null) && !intf.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        return macAddress;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public static String getNetType() {
        ConnectivityManager manager = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        String netType = "unknown";
        // Needs sAppContext and the connectivity service to be present; with no active network the
        // answer is "unknown".
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            // Only the listed mobile subtypes get a 2G, 3G or 4G label; other subtypes, and
            // network types other than Wi-Fi and mobile, stay "unknown".
            switch (nSubType) {
                case 1:
                case 2:
                case 4:
                    netType = "2G";
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 12:
                    netType = "3G";
                    break;
                case 13:
                    netType = "4G";
                    break;
            }
        }
        return netType;
    }

    /**
     * 是否有网络: true when a network is connected. Without a context or a connectivity service
     * it answers false.
     */
    public static boolean checkNetWork() {
        if (sAppContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 设备号 (IMEI). Android grants it only to privileged apps from Android 10 on; where it is
     * refused or missing the answer is "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager manager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 国际移动用户识别码 (IMSI of the SIM), "" where it is refused or there is no SIM.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI() {
        try {
            TelephonyManager manager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 操作系统版本号, e.g. "14".
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否Wifi
     *
     * @return true or false
     */
    public static boolean isWifi() {
        // Compares with the getNetType label, so it is false when there is no active network.
        return "wifi".equals(getNetType());
    }

    /**
     * 获取登录信息
     *
     * @return accountInfo
     */
    public static BuryAccountInfo getAccountInfo() {
        synchronized (lock) {
            // When nothing has been set, each call returns a new empty BuryAccountInfo that is not
            // stored, so changes to it are not kept.
            return (accountInfo != null) ? accountInfo : new BuryAccountInfo();
        }
    }

    /**
     * 更新登录信息
     *
     * @param entity 更新数据
     */
    public static void setAccountInfo(BuryAccountInfo entity) {
        synchronized (lock) {
            // Null is ignored, so once set the account info can be replaced but not cleared.
            if (entity != null) accountInfo = entity;
        }
    }

}
