package com.talrinor.payment.quanotor.bury;

import android.os.SystemClock;

/**
 * Watches one call of a method (e.g. BuryManager.Method.FACE_VERIFY): obtain it before the call,
 * then report how the call ended. Each outcome goes to the SDK's JPBury as a method event whose
 * desc is the time taken since obtain, e.g. "cost=120ms".
 */
public class MethodMonitor {

    private final String mMethod;
    private final long mStart;

    private MethodMonitor(String method) {
        mMethod = method;
        mStart = SystemClock.elapsedRealtime();
    }

    public static MethodMonitor obtain(String method) {
        return new MethodMonitor(method);
    }

    public void onSuccess() {
        BuryManager.getJPBury().onMethodSuccess(mMethod, cost());
    }

    /**
     * The method reported a failure code (and message).
     */
    public void onFailure(int code, String message) {
        BuryManager.getJPBury().onMethodFail(mMethod, cost(), String.valueOf(code), message);
    }

    /**
     * The method threw; the exception's class goes out as the error code, its text as the message.
     */
    public void onError(Exception e) {
        BuryManager.getJPBury().onMethodFail(mMethod, cost(),
                e == null ? null : e.getClass().getName(), e == null ? null : e.getMessage());
    }

    private String cost() {
        return "cost=" + (SystemClock.elapsedRealtime() - mStart) + "ms";
    }
}
