package com.bribetra.sdk.mediation;

/**
 * A network's configuration as read by its provider from the server's config.
 */
public interface AdConfig2 {
}
