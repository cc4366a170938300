/*
 * Uncaught-exception handler that calls RunningContext.exit() only for a non-null exception raised
 * on the main thread.
 */
package com.talrinor.payment.quanotor.core;

import android.os.Looper;

public class RunningExceptionHandler implements Thread.UncaughtExceptionHandler {
	

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null && Looper.myLooper() == Looper.getMainLooper()) {
            RunningContext.exit();
        }
    }
}
