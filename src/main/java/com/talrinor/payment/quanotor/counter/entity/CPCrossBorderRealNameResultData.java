package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the cross-border real-name action (CPCrossBorderRealNameParam).
 */
public class CPCrossBorderRealNameResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
