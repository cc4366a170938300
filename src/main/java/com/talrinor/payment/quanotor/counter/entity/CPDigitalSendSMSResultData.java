package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the digital certificate SMS sending (CPDigitalSendSMSParam).
 */
public class CPDigitalSendSMSResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The tip the SMS page shows, e.g. where the code went.
     */
    public String commonTip;
}
