package com.talrinor.payment.quanotor.util;

import android.util.Log;

/**
 * The SDK's log: every call goes straight to android.util.Log with the tag the caller gives.
 * Callers pass one of the tags below, or a tag of their own. Many callers log e.getMessage(),
 * which can be null, and android.util.Log throws on a null message, so null is logged as "null".
 */
public class QuanoTorLog {

    /** General tag of the payment SDK. */
    public static final String TAG = "QuanoTorLog";

    /** Tag for unexpected states: missing data, caught exceptions. */
    public static final String JDPAY_EXCEPTION = "JDPAY_EXCEPTION";

    /** Tag for the result codes of the risk (TD) signing callbacks. */
    public static final String TD_SIGNE = "TD_SIGNE";

    /** Tag for developer traces such as which view was clicked. */
    public static final String DEVELOPE_LOG = "DEVELOPE_LOG";

    private QuanoTorLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
