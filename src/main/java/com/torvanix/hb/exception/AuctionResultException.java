/*
 * Checked exception for auction result failures, with the standard constructors for a message, a
 * cause, both or neither.
 */
package com.torvanix.hb.exception;

public class AuctionResultException extends Exception {

    public AuctionResultException() {
        super();

    }

    public AuctionResultException(String message) {
        super(message);

    }

    public AuctionResultException(Throwable cause) {
        super(cause);

    }

    public AuctionResultException(String message, Throwable cause) {
        super(message, cause);

    }
}
