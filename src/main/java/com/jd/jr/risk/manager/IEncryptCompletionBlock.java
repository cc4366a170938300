package com.jd.jr.risk.manager;

/**
 * Receives the result of JDTDRiskService.payRiskValidationWithData.
 */
public interface IEncryptCompletionBlock {

    /**
     * @param resultCode    JDTDRiskService.SUCCESS (0) or JDTDRiskService.ERROR (1)
     * @param encryptedData on success "&$#~%(^*_)|" followed by the encrypted data; null on error
     */
    void getEncryptedData(int resultCode, String encryptedData);
}
