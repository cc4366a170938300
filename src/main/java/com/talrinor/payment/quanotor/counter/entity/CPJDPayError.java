package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * An error reported to a pay callback's onFailure.
 */
public class CPJDPayError implements Serializable {

    private static final long serialVersionUID = 1L;
}
