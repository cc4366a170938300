package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the btQuickPaySendSMS action (QueryBtFastSendSmsParam); handed to the SMS page of the
 * quick loan flow.
 */
public class BTQuickSendSMSResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
