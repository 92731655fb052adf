package com.bribetra.sdk.util;

import com.bribetra.sdk.util.callback.DispatchCallback;

/**
 * Calls a listener, when there is one, so that a listener that throws is logged under the
 * callback's name instead of breaking the network SDK that called back.
 */
public final class CallbackDispatcher {

    private CallbackDispatcher() {
    }

    /**
     * A null target means there is no listener, and the call is skipped.
     */
    public static void dispatch(String name, Object target, DispatchCallback callback) {
        if (target == null) {
            return;
        }
        try {
            callback.dispatch(target);
        } catch (RuntimeException e) {
            AdLog.error("Callback %s failed: %s", name, e);
        }
    }
}
