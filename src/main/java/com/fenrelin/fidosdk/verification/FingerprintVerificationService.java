package com.fenrelin.fidosdk.verification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.fenrelin.fidosdk.sdk.FidoService;

/**
 * Checks a fingerprint on the device's sensor, without the FIDO server.
 */
public class FingerprintVerificationService {

    private FingerprintVerificationService() {
    }

    /**
     * Listens on the fingerprint sensor until an enrolled finger is laid on it and reports the
     * outcome through the callback, on the main thread: 0 a finger matched, 1 no fingerprint is
     * enrolled, 7 the user or the system cancelled, 10 too many tries (sensor locked), 201 below
     * API 23, 202 no sensor, -1 any other error (timeout, no USE_FINGERPRINT permission ...).
     * A finger that doesn't match is not reported; the sensor keeps listening.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void isFingerprintValid(Activity activity, final FidoService.IStatusCodeCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.statusCode((short) 201);
            return;
        }
        FingerprintManager manager = (FingerprintManager) activity.getApplicationContext()
                .getSystemService(Context.FINGERPRINT_SERVICE);
        final CancellationSignal signal = new CancellationSignal();
        final Activity host = activity;
        final Application app = activity.getApplication();
        final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == host) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    signal.cancel();
                }
            }
        };
        try {
            if (manager == null || !manager.isHardwareDetected()) {
                callback.statusCode((short) 202);
                return;
            }
            if (!manager.hasEnrolledFingerprints()) {
                callback.statusCode((short) 1);
                return;
            }
            app.registerActivityLifecycleCallbacks(lifecycle);
            manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    app.unregisterActivityLifecycleCallbacks(lifecycle);
                    callback.statusCode((short) 0);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    app.unregisterActivityLifecycleCallbacks(lifecycle);
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        callback.statusCode((short) 7);
                    } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        callback.statusCode((short) 10);
                    } else {
                        callback.statusCode((short) -1);
                    }
                }
            }, null);
        } catch (SecurityException e) {
            app.unregisterActivityLifecycleCallbacks(lifecycle);
            callback.statusCode((short) -1);
        }
    }
}
