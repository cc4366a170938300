package com.fenrelin.fidosdk.verification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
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
        try {
            if (manager == null || !manager.isHardwareDetected()) {
                callback.statusCode((short) 202);
                return;
            }
            if (!manager.hasEnrolledFingerprints()) {
                callback.statusCode((short) 1);
                return;
            }
            manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.statusCode((short) 0);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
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
            callback.statusCode((short) -1);
        }
    }
}
