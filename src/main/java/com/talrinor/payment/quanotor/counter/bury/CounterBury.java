/*
 * Holds two fixed pairs of module id and module name strings as public constants for other code to
 * use.
 */
package com.talrinor.payment.quanotor.counter.bury;

public class CounterBury {

    public final static String MODULEID = "COUNTER";
    public final static String MODULENAME = "0010";

    public final static String JDPAY_SMALLFREE_MODULEID = "JDPAY_SMALLFREE";
    public final static String JDPAY_SMALLFREE_MODULENAME = "0020";
}
