package com.bribetra.sdk.mediation;

/**
 * One placement's configuration as read by an adapter from the server's config.
 */
public interface AdConfig3 {
}
