package com.talrinor.payment.quanotor.util;

/**
 * Values shared across the payment entries.
 */
public class Constants {

    /**
     * UI (theme) mode taken from the host app's theme binder when JDPayActivity starts, and
     * handed back to the binder when an entry of JDPay initialises theming. 0 until the first
     * JDPayActivity has read it.
     */
    public static int THEME_MODE = 0;
}
