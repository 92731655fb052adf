/*
 * An unchecked IllegalArgumentException subtype for native-ad arguments, taking a message and
 * optionally its cause.
 */
package com.bribetra.sdk.integration.error.nativead;

public final class InvalidArgumentException extends IllegalArgumentException {

    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
