package com.fenrelin.fidosdk.utils;

import android.os.Build;

import java.io.File;

/**
 * Whether the device is rooted; fingerprint pay is not offered on a rooted device.
 */
public class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/sbin/su",
            "/vendor/bin/su",
            "/su/bin/su"
    };

    private RootUtil() {
    }

    /**
     * True when an su binary is on one of the usual paths, or the system is built with test keys.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
