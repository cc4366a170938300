/*
 * Collects device identifiers (IMEI, Android ID, serial, MAC), each getter falling back to
 * DEFAULT_INFO when the value is missing or reading it fails. For the MAC, getMac probes named
 * interfaces through getMACAddress, then scans all interfaces, and finally changeMacFormat
 * rewrites colons as dashes.
 */
package com.fenrelin.fidosdk.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 获取手机硬件信息的工具类
 */
public class PhoneInfoUtil {
    /**
     * Returned by the public getters on failure, except getAndroidId with a null context, which
     * returns an empty string.
     */
    private static final String DEFAULT_INFO = "000000000000000";

    /**
     * 获取当前设备的IMEI，IMEI也就是设备的唯一标识
     */
    public static String getImei(Context context) {
        String defaultValue = DEFAULT_INFO;
        if (context == null) {
            return defaultValue;
        }
        TelephonyManager tm = (TelephonyManager) context
                .getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return defaultValue;
        }
        String imei = null;
        try {
            // getDeviceId can throw, for example without the phone-state permission; the catch
            // turns any failure into the fallback.
            imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                imei = defaultValue;
            }
        } catch (Exception e) {
            imei = defaultValue;
        }
        return imei;
    }

    /**
     * 获取当前设备的Android ID
     */
    public static String getAndroidId(Context context) {
        String deviceid = "";
        if (context == null) {
            return deviceid;
        }
        try {
            deviceid = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID, a one-character value or any thrown error gives the fallback; an
            // empty string passes through unchanged.
            if (deviceid == null || deviceid.length() == 1) {
                deviceid = DEFAULT_INFO;
            }
        } catch (Throwable e) {
            deviceid = DEFAULT_INFO;
        }
        return deviceid;
    }

    /**
     * 获取当前设备的序列号SERIAL
     */
    public static String getSerial() {
        String defaultValue = DEFAULT_INFO;
        String serial = Build.SERIAL;
        if (TextUtils.isEmpty(serial)) {
            return defaultValue;
        }
        return serial;
    }

    private static String changeMacFormat(String mac) {
        if (TextUtils.isEmpty(mac)) {
            mac = DEFAULT_INFO;
        }
        return mac.replace(":", "-");
    }

    /**
     * 读取指定网卡（为null时取第一个网卡）的MAC地址，格式为XX:XX:...
     */
    @SuppressLint("NewApi")
    private static String getMACAddress(final String interfaceName) {
        // getHardwareAddress exists only from API 9, so older devices get null.
        if (Build.VERSION.SDK_INT < 9) {
            return null;
        }
        try {
            final List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (final NetworkInterface intf : interfaces) {
                // With a name, only the case-insensitively matching interface is examined; with
                // null, the first enumerated interface is used.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) {
                        continue;
                    }
                }
                final byte[] mac = intf.getHardwareAddress();
                // An interface without a hardware address ends the search with an empty string
                // instead of trying the next one.
                if (mac == null) {
                    return "";
                }
                final StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++) {
                    // %02X prints a signed byte's unsigned value, e.g. byte -1 gives FF, so each
                    // byte becomes two hex digits plus a colon.
                    buf.append(String.format("%02X:", mac[idx]));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (final Exception ignored) {
        }
        // Reached when no interface matches, none exist, or enumeration throws.
        return DEFAULT_INFO;
    }

    public static String getMac(Context context) {
        if (context == null) {
            return DEFAULT_INFO;
        }
        String mac = null;
        // Tries eth0, eth1 and eth2 in order, stopping at the first non-empty, non-fallback
        // address.
        for (int i = 0; i < 3; i++) {
            mac = getMACAddress("eth" + i);
            if (!TextUtils.isEmpty(mac) && !DEFAULT_INFO.equals(mac)) {
                break;
            }
        }
        // 02:00:00:00:00:00 为系统屏蔽真实地址时返回的占位值
        if (TextUtils.isEmpty(mac) || DEFAULT_INFO.equals(mac) || mac.equals("02:00:00:00:00:00")) {
            mac = getMACAddress(null);
        }
        if (mac == null || mac.length() == 0) {
            return DEFAULT_INFO;
        }
        // Converts colons to dashes, e.g. AA:BB:CC:00:11:22 becomes AA-BB-CC-00-11-22; a fallback
        // value passes unchanged.
        mac = changeMacFormat(mac);
        return mac;
    }
}
