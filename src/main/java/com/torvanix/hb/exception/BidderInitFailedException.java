/*
 * Checked exception raised when a bidder fails to initialise, with constructors for a message, a
 * cause, both or neither.
 */
package com.torvanix.hb.exception;

public class BidderInitFailedException extends Exception {

    public BidderInitFailedException() {
        super();

    }

    public BidderInitFailedException(String message) {
        super(message);

    }

    public BidderInitFailedException(Throwable cause) {
        super(cause);

    }

    public BidderInitFailedException(String message, Throwable cause) {
        super(message, cause);

    }
}
