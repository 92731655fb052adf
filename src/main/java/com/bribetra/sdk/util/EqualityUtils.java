package com.bribetra.sdk.util;

/**
 * Equality that takes null on either side.
 */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    /**
     * Two nulls are equal. Otherwise a's equals decides, so an asymmetric equals gives an answer
     * that depends on the argument order.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
