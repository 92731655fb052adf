/*
 * Checked exception for bidding failures, with the usual constructors taking a message, a cause,
 * both or neither.
 */
package com.torvanix.hb.exception;

public class BiddingException extends Exception {

    public BiddingException() {
        super();

    }

    public BiddingException(String message) {
        super(message);

    }

    public BiddingException(Throwable cause) {
        super(cause);

    }

    public BiddingException(String message, Throwable cause) {
        super(message, cause);

    }
}
