package com.branorio.common.bury.commonutil;

import android.util.Log;

/**
 * Log of the common pay library: every call goes to android.util.Log with the caller's tag.
 */
public class JDPayCommonSDKLog {

    /** Tag for unexpected states: missing data, caught exceptions. */
    public static final String JDPAY_EXCEPTION = "JDPAY_EXCEPTION";

    /**
     * android.util.Log throws on a null message, so null is logged as "null".
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
