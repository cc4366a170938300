package com.talrinor.payment.quanotor.util.payloading.interf;

/**
 * Listener of a fingerprint check while paying: told how the check ended.
 */
public interface FingerPayListener {

    /**
     * The fingerprint passed; password is what the payment is confirmed with.
     */
    void onGetPassword(String password);

    /**
     * The user cancelled the fingerprint check.
     */
    void onCancel();

    /**
     * The fingerprint check failed, but fingerprint pay can still be used later.
     */
    void onPayFailAndCanUse();

    /**
     * The fingerprint check failed.
     */
    void onPayFail();

    /**
     * The user chose to pay another way instead of the fingerprint.
     */
    void onFastPay();
}
