/*
 * Base of the network errors; each constructor hands its message, plus an optional cause or list
 * of detail lines, straight to AdException.
 */
package com.bribetra.sdk.network.error;

import com.bribetra.sdk.exception.AdException;

import java.util.List;

public class NetworkException extends AdException {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(String message, List<String> messages) {
        super(message, messages);
    }
}
