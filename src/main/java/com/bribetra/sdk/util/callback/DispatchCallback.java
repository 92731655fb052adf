package com.bribetra.sdk.util.callback;

/**
 * One call to make on a listener, handed to CallbackDispatcher.
 */
public interface DispatchCallback {

    void dispatch(Object target);
}
