package com.bribetra.sdk.exception.network;

/**
 * The server answered 4xx; the message is the HTTP code. Such a request is not retried.
 */
public final class HttpClientException extends Exception {

    public final int code;

    public HttpClientException(int code) {
        // The message is the code as text, e.g. "404"; code keeps it as a number.
        super(String.valueOf(code));
        this.code = code;
    }
}
