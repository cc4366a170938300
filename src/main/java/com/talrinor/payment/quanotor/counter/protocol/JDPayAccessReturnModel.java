package com.talrinor.payment.quanotor.counter.protocol;

import java.io.Serializable;

/**
 * The "data" of the access answer. The counter keeps it in PayData.jdPayAccessReturnModel but
 * reads none of its content, so it declares no fields.
 */
public class JDPayAccessReturnModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
