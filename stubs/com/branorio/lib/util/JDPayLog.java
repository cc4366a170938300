/*
 * STAND-IN for the host library's log (com.branorio.lib.util.JDPayLog), which can't be had here.
 * It has only what com.peltadex.adapter.CounterActivityAdapter calls: logging a caught exception
 * to the Android log.
 */
package com.branorio.lib.util;

import android.util.Log;

public class JDPayLog {

    private static final String TAG = "JDPayLog";

    private JDPayLog() {
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
