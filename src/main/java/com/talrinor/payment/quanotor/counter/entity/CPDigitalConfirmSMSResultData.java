package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the digital certificate SMS confirmation (CPDigitalConfirmSMSParam).
 */
public class CPDigitalConfirmSMSResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The certificate issued for the public key the confirmation sent: X.509, DER in Base64.
     */
    public String certificate;
}
