/*
 * Checked exception for bid request failures, offering constructors with a message, a cause, both,
 * or neither.
 */
package com.torvanix.hb.exception;

public class BidRequestException extends Exception {

    public BidRequestException() {
        super();

    }

    public BidRequestException(String message) {
        super(message);

    }

    public BidRequestException(Throwable cause) {
        super(cause);

    }

    public BidRequestException(String message, Throwable cause) {
        super(message, cause);

    }
}
