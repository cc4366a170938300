package com.jd.jr.risk.manager;

/**
 * Told on the main thread when one of JDTDRiskService's server tasks (certificate request,
 * whitelist sync, log upload) has finished.
 */
interface CertCallback {

    /**
     * @param success whether the server answered and its answer was kept
     */
    void onFinished(boolean success);
}
