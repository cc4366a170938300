/*
 * Writes Android log messages under the tag BuryUtils, one method per log level, each with an
 * optional Throwable. Each message gets the calling class and method appended, found from the
 * current stack, and every method first checks isEnabled.
 */
package com.talrinor.bury.utils;

import android.util.Log;

public class LogUtils {
    protected static final String TAG = "BuryUtils";

    // appends the calling class and method to the message
    private static String buildMessage(String msg) {
        // Index 2 skips this method and the public level method, landing on their caller; calling
        // buildMessage through any extra layer would name the wrong frame. For example, d("start")
        // called from Foo.bar logs "start : Foo.bar()" with Foo fully qualified.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return new StringBuffer().append(msg).append(" : ")
                .append(caller.getClassName()).append(".")
                .append(caller.getMethodName()).append("()").toString();
    }

    /**
     * While true, every log method returns without logging.
     */
    private static boolean disable = false;

    private static boolean isEnabled() {
        return !disable;
    }

    public static void v(String msg) {
        if (isEnabled())
            Log.v(TAG, buildMessage(msg));
    }

    public static void v(String msg, Throwable tr) {
        if (isEnabled())
            Log.v(TAG, buildMessage(msg), tr);
    }

    public static void d(String msg) {
        if (isEnabled())
            Log.d(TAG, buildMessage(msg));
    }

    public static void d(String msg, Throwable tr) {
        if (isEnabled())
            Log.d(TAG, buildMessage(msg), tr);
    }

    public static void i(String msg) {
        if (isEnabled())
            Log.i(TAG, buildMessage(msg));
    }

    public static void i(String msg, Throwable tr) {
        if (isEnabled())
            Log.i(TAG, buildMessage(msg), tr);
    }

    public static void e(String msg) {
        if (isEnabled())
            Log.e(TAG, buildMessage(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (isEnabled())
            Log.e(TAG, buildMessage(msg), tr);
    }

    public static void w(String msg) {
        if (isEnabled())
            Log.w(TAG, buildMessage(msg));
    }

    public static void w(String msg, Throwable tr) {
        if (isEnabled())
            Log.w(TAG, buildMessage(msg), tr);
    }
}
