package com.bribetra.sdk.exception.request;

/**
 * The server's answer could not be read.
 */
public final class ParseException extends Exception {

    public ParseException(Throwable cause) {
        // The reader's own error stays reachable through getCause.
        super(cause);
    }
}
