package com.bribetra.sdk.exception.request;

/**
 * The server answered 200 with no body.
 */
public final class EmptyResponseException extends Exception {

    public EmptyResponseException() {
        // A fixed message; no detail of the response is kept.
        super("Empty response");
    }
}
