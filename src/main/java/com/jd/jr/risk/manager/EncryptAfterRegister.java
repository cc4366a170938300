/*
 * A CertCallback that keeps one encryption request's inputs until the certificate step ends.
 * onFinished then runs RiskHelper.encryptOrderDataRisk with the service's storage directory and
 * reports through the completion block.
 */
package com.jd.jr.risk.manager;

import android.text.TextUtils;

import com.jd.jr.risk.RiskHelper;

/**
 * Encrypts the pending data once a certificate has been fetched; without one the call fails.
 */
final class EncryptAfterRegister implements CertCallback {

    private final JDTDRiskService service;
    private final RiskHelper helper;
    private final String plainData;
    private final String device;
    private final String eventType;
    private final String screenTime;
    private final IEncryptCompletionBlock encryptSuccessOrFailure;

    EncryptAfterRegister(JDTDRiskService service, RiskHelper helper, String plainData, String device,
                         String eventType, String screenTime, IEncryptCompletionBlock encryptSuccessOrFailure) {
        this.service = service;
        this.helper = helper;
        this.plainData = plainData;
        this.device = device;
        this.eventType = eventType;
        this.screenTime = screenTime;
        this.encryptSuccessOrFailure = encryptSuccessOrFailure;
    }

    @Override
    public void onFinished(boolean success) {
        // A false success skips encryption; the resulting null then takes the same error path as
        // an empty result from the helper.
        String encryData = success
                ? helper.encryptOrderDataRisk(plainData, device, eventType, screenTime, service.storageDir)
                : null;
        // Without a block the outcome is dropped, though encryption has still run.
        if (encryptSuccessOrFailure != null) {
            if (TextUtils.isEmpty(encryData)) {
                encryptSuccessOrFailure.getEncryptedData(JDTDRiskService.ERROR, null);
            } else {
                // The prefix is added here, not by the helper, so the block receives the form
                // IEncryptCompletionBlock documents.
                encryptSuccessOrFailure.getEncryptedData(JDTDRiskService.SUCCESS, "&$#~%(^*_)|" + encryData);
            }
        }
    }
}
