package com.talrinor.payment.quanotor.biometric;

/**
 * The token of the biometric (face) SDK, which payments send as sdkToken. That SDK is not part of
 * this build, so no token is issued: getToken gives null and payments go without one.
 */
public class BiometricHelper {

    private static volatile String sToken;

    private BiometricHelper() {
    }

    /**
     * The biometric SDK's token, or null when it issued none.
     */
    public static String getToken() {
        return sToken;
    }
}
