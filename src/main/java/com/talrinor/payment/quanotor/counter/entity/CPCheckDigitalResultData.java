package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the digital certificate status query (CPCheckDigitalParam); opens the digital
 * certification page.
 */
public class CPCheckDigitalResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Whether the account's certificate is installed on this device: this device has one (the
     * request's bizData says so) and the server issued it.
     */
    public boolean certExists;
}
