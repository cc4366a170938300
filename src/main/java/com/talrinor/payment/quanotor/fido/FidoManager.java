package com.talrinor.payment.quanotor.fido;

import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.payloading.interf.FingerPayListener;

/**
 * 指纹支付 (FIDO UAF): runs the fingerprint check of a payment through the FIDO service.
 * <p>
 * The FIDO service (com.fenrelin.fidosdk) is not part of this build, so a check cannot pass here:
 * it ends at once as failed, and there is never a running check for interrupt to end.
 */
public class FidoManager {

    private FidoManager() {
    }

    /**
     * Starts the fingerprint check for a payment; the listener is told how it ended (here always
     * onPayFail, see the class comment).
     */
    public static void verify(FingerPayListener listener) {
        QuanoTorLog.e(QuanoTorLog.TAG, "fingerprint check: FIDO service not available");
        if (listener != null) {
            listener.onPayFail();
        }
    }

    /**
     * Ends the running fingerprint check, if any, without telling its listener.
     */
    public static void interrupt() {
        QuanoTorLog.d(QuanoTorLog.TAG, "fingerprint check interrupted");
    }
}
