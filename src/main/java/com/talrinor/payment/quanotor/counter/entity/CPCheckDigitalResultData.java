package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the digital certificate status query (CPCheckDigitalParam); opens the digital
 * certification page.
 */
public class CPCheckDigitalResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
