/*
 * Listens to a whitelist sync; after it, either JDTDRiskService.decryptData takes over or the
 * caller gets ERROR with null data.
 */
package com.jd.jr.risk.manager;

import android.content.Context;

/**
 * After a whitelist sync: decrypts when the device is now on the whitelist ("1"), else the call
 * fails.
 */
final class DecryptRetryCallback implements CertCallback {

    private final JDTDRiskService service;
    private final Context context;
    private final String encodeData;
    private final IDecryptCompletionBlock decryptSuccessOrFailure;

    DecryptRetryCallback(JDTDRiskService service, Context context, String encodeData,
                         IDecryptCompletionBlock decryptSuccessOrFailure) {
        this.service = service;
        this.context = context;
        this.encodeData = encodeData;
        this.decryptSuccessOrFailure = decryptSuccessOrFailure;
    }

    @Override
    public void onFinished(boolean success) {
        // A successful sync alone is not enough: the flag read from "spdata" must equal "1", so a
        // missing flag also fails.
        if (success && "1".equals(new DeviceIdProvider(context).readPreference("spdata", "whitelist"))) {
            // The same completion block is passed on, so decryptData reports the final result to
            // it.
            service.decryptData(context, encodeData, decryptSuccessOrFailure);
        } else if (decryptSuccessOrFailure != null) {
            decryptSuccessOrFailure.getDecryptedData(JDTDRiskService.ERROR, null);
        }
    }
}
