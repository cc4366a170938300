package com.fenrelin.fidosdk.utils;

import android.util.Log;

/**
 * Debug log of the thread a step runs on.
 */
public class ThreadUtil {

    private static final String TAG = "FidoThread";

    private ThreadUtil() {
    }

    /**
     * Logs the calling thread's name, id and state after the tag.
     */
    public static void printThreadState(String tag) {
        Thread thread = Thread.currentThread();
        Log.d(TAG, tag + " thread " + thread.getName() + " id = " + thread.getId() + " state = " + thread.getState());
    }
}
