package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the digital certificate SMS sending (CPDigitalSendSMSParam).
 */
public class CPDigitalSendSMSResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
