package com.talrinor.payment.quanotor.util;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "". A string of blanks is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True only when the string has at least one character and every character is an ASCII digit
     * 0-9, so null, "", signs, decimal points and blanks all give false.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
