/*
 * A CertCallback that holds an encryption request while a whitelist sync runs. onFinished rereads
 * the flag from the "spdata" preferences rather than taking it from the sync, then either replays
 * the request or reports the error.
 */
package com.jd.jr.risk.manager;

import android.content.Context;

/**
 * After a whitelist sync: encrypts when the device is now on the whitelist ("1"), else the call
 * fails.
 */
final class EncryptRetryCallback implements CertCallback {

    private final JDTDRiskService service;
    private final Context context;
    private final String plainData;
    private final String eventType;
    private final String screenTime;
    private final IEncryptCompletionBlock encryptSuccessOrFailure;

    EncryptRetryCallback(JDTDRiskService service, Context context, String plainData, String eventType,
                         String screenTime, IEncryptCompletionBlock encryptSuccessOrFailure) {
        this.service = service;
        this.context = context;
        this.plainData = plainData;
        this.eventType = eventType;
        this.screenTime = screenTime;
        this.encryptSuccessOrFailure = encryptSuccessOrFailure;
    }

    @Override
    public void onFinished(boolean success) {
        // Success alone is not enough: WhitelistSyncTask also reports success after saving "0", so
        // the saved flag decides.
        if (success && "1".equals(new DeviceIdProvider(context).readPreference("spdata", "whitelist"))) {
            // The block is passed on unchanged, so encryptData reports the result and this
            // callback adds nothing on this path.
            service.encryptData(context, plainData, eventType, screenTime, encryptSuccessOrFailure);
        } else if (encryptSuccessOrFailure != null) {
            encryptSuccessOrFailure.getEncryptedData(JDTDRiskService.ERROR, null);
        }
    }
}
