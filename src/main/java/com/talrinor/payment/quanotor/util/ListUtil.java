package com.talrinor.payment.quanotor.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks for the lists the payment data carries.
 */
public class ListUtil {

    private ListUtil() {
    }

    /**
     * True for a null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
