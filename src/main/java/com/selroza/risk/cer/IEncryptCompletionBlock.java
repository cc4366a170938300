package com.selroza.risk.cer;

import androidx.annotation.NonNull;

/**
 * Receives a packed risk code (JDPay.payRiskValidationWithData). Not the same as
 * com.jd.jr.risk.manager.IEncryptCompletionBlock, which gets a result code and the encrypted data.
 */
public interface IEncryptCompletionBlock {

    void onResult(@NonNull String result);
}
