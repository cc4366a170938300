package com.fenrelin.fidosdk.utils;

import android.content.Context;
import android.os.Build;

import com.fenrelin.fidosdk.sdk.PhoneInfoUtil;
import com.google.gson.JsonObject;

/**
 * The device description the device-id server makes the device id from.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The device's identifiers and model as JSON text:
     * {"imei","androidId","serial","mac","brand","model"}. It never fails: a value that can't be
     * read (no permission, no such hardware) is PhoneInfoUtil's placeholder.
     */
    public static String getDeviceInfoRobust(Context context) {
        JsonObject info = new JsonObject();
        info.addProperty("imei", PhoneInfoUtil.getImei(context));
        info.addProperty("androidId", PhoneInfoUtil.getAndroidId(context));
        info.addProperty("serial", PhoneInfoUtil.getSerial());
        info.addProperty("mac", PhoneInfoUtil.getMac(context));
        info.addProperty("brand", Build.BRAND);
        info.addProperty("model", Build.MODEL);
        return info.toString();
    }
}
