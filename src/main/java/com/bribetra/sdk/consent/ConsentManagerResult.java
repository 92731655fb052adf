package com.bribetra.sdk.consent;

/**
 * Outcome of asking a consent manager provider; errorCode stays null when it succeeded.
 */
public final class ConsentManagerResult {

    public Provider provider;
    public String errorCode;

    public interface Provider {
        String getName();
    }
}
