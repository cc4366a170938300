/*
 * Declares no fields of its own; it sends only the inherited counter fields.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 跨境实名 (external/crossBorderRealName).
 */
public class CPCrossBorderRealNameParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
