package com.bribetra.sdk.consent;

/**
 * Told by a consent source when its states change.
 */
public interface AdapterListener {
}
