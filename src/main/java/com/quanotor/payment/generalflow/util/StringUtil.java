package com.quanotor.payment.generalflow.util;

/**
 * String checks that need no Android classes.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * true for null and "" (a string of spaces is not empty).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
