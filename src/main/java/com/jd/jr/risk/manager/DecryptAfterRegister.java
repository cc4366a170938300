/*
 * The completion block hears the outcome of one certificate task: a failed task skips decryption,
 * and a skipped or empty decryption is reported as ERROR with null data.
 */
package com.jd.jr.risk.manager;

import android.text.TextUtils;

import com.jd.jr.risk.RiskHelper;

/**
 * Decrypts the pending data once a certificate has been fetched; without one the call fails.
 */
final class DecryptAfterRegister implements CertCallback {

    private final JDTDRiskService service;
    private final RiskHelper helper;
    private final String encodeData;
    private final IDecryptCompletionBlock decryptSuccessOrFailure;

    DecryptAfterRegister(JDTDRiskService service, RiskHelper helper, String encodeData,
                         IDecryptCompletionBlock decryptSuccessOrFailure) {
        this.service = service;
        this.helper = helper;
        this.encodeData = encodeData;
        this.decryptSuccessOrFailure = decryptSuccessOrFailure;
    }

    @Override
    public void onFinished(boolean success) {
        // Decryption runs only when the task succeeded; otherwise response stays null and falls
        // into the ERROR branch.
        String response = success ? helper.decryptMessageRisk(encodeData, service.storageDir) : null;
        // Without a completion block, the decryption still runs but its result is dropped.
        if (decryptSuccessOrFailure != null) {
            if (TextUtils.isEmpty(response)) {
                decryptSuccessOrFailure.getDecryptedData(JDTDRiskService.ERROR, null);
            } else {
                decryptSuccessOrFailure.getDecryptedData(JDTDRiskService.SUCCESS, response);
            }
        }
    }
}
