package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the face pay SMS sending (CPSendSMSRequestParam).
 */
public class CPSendSMSResultParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
