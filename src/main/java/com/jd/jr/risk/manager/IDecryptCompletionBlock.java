package com.jd.jr.risk.manager;

/**
 * Receives the result of JDTDRiskService.decryptionRiskValidataionWithData.
 */
public interface IDecryptCompletionBlock {

    /**
     * @param resultCode    JDTDRiskService.SUCCESS (0) or JDTDRiskService.ERROR (1)
     * @param decryptedData the plain data on success; null on error
     */
    void getDecryptedData(int resultCode, String decryptedData);
}
