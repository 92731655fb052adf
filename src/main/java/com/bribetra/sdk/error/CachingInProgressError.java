/*
 * Signals that ad caching is already running, under code CURRENTLY_CACHING.
 */
package com.bribetra.sdk.error;

public class CachingInProgressError
        extends SdkError {

    public CachingInProgressError() {
        super("CURRENTLY_CACHING", "Currently caching ads...");
    }

}
