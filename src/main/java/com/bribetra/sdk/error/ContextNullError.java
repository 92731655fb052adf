/*
 * Signals a null context argument; the caller's text starts the message.
 */
package com.bribetra.sdk.error;

public final class ContextNullError
        extends SdkError {

    public ContextNullError(String str) {
        super("CONTEXT_PARAMETER_IS_NULL", str + " context parameter is null.");
    }

}
