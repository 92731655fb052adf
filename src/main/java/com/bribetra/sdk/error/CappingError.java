/*
 * Signals that the limit of one displayed ad per given number of milliseconds was exceeded.
 */
package com.bribetra.sdk.error;

public final class CappingError
        extends SdkError {

    public CappingError(long cappingMs) {
        super("CAPPING", String.format("Limit of 1 ad displayed per %d ms has been exceeded.", cappingMs));
    }

}
