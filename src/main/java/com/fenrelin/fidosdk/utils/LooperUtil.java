package com.fenrelin.fidosdk.utils;

import android.os.Looper;
import android.util.Log;

/**
 * Debug log of the Looper a step runs on.
 */
public class LooperUtil {

    private static final String TAG = "FidoLooper";

    private LooperUtil() {
    }

    /**
     * Logs which Looper the calling thread has (the main one, another one, or none) under the tag.
     */
    public static void printCurrentLooper(String tag) {
        Looper looper = Looper.myLooper();
        String which;
        if (looper == null) {
            which = "no looper";
        } else if (looper == Looper.getMainLooper()) {
            which = "main looper";
        } else {
            which = "looper " + looper;
        }
        Log.d(TAG, tag + ": " + which + " on thread " + Thread.currentThread().getName());
    }
}
