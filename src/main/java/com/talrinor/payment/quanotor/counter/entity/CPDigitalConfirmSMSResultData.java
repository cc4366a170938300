package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the digital certificate SMS confirmation (CPDigitalConfirmSMSParam).
 */
public class CPDigitalConfirmSMSResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
