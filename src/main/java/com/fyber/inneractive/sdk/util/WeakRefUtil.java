package com.fyber.inneractive.sdk.util;

import java.lang.ref.WeakReference;

public class WeakRefUtil {

    private WeakRefUtil() {
    }

    /**
     * The referenced object, or null when there is no reference or it was collected.
     */
    public static <T> T get(WeakReference<T> reference) {
        // The result can turn null between calls, so read it once and keep it.
        return reference == null ? null : reference.get();
    }
}
