package com.quanotor.payment.generalflow.util;

import android.util.Log;

/**
 * The general flow's log: every call goes straight to android.util.Log with the tag the caller
 * gives. A null message is logged as "null" (android.util.Log throws on null).
 */
public class QuanoTorLog {

    /** General tag of the general flow. */
    public static final String TAG = "QuanoTorLog";

    /** Tag for unexpected states: missing data, caught exceptions. */
    public static final String JDPAY_EXCEPTION = "JDPAY_EXCEPTION";

    private QuanoTorLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
