/*
 * Checked exception for failing to obtain a render, with constructors accepting a message, a
 * cause, both or neither.
 */
package com.torvanix.hb.exception;

public class FailedToGetRenderException extends Exception {

    public FailedToGetRenderException() {
        super();

    }

    public FailedToGetRenderException(String message) {
        super(message);

    }

    public FailedToGetRenderException(Throwable cause) {
        super(cause);

    }

    public FailedToGetRenderException(String message, Throwable cause) {
        super(message, cause);

    }
}
