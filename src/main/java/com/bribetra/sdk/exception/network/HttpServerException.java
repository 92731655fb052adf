package com.bribetra.sdk.exception.network;

/**
 * The server answered 5xx.
 */
public final class HttpServerException extends Exception {

    /**
     * The message comes from the caller, and unlike HttpClientException no code is kept.
     */
    public HttpServerException(String message) {
        super(message);
    }
}
