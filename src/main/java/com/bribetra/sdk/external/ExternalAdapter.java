/*
 * Reports consent per source key from two sets that outside code fills in: a key in blockedKeys is
 * DENIED, otherwise a key in failedKeys is UNKNOWN, and any other key, including one never seen,
 * is GRANTED. The adapter always reports itself available, has nothing to release, and only stores
 * the listener it is given.
 */
package com.bribetra.sdk.external;

import com.bribetra.sdk.consent.AdapterListener;
import com.bribetra.sdk.consent.ExternalAdapterBase;
import com.bribetra.sdk.model.consent.ConsentState;

import java.util.HashSet;
import java.util.Set;

/**
 * Consent source whose states are filled in from outside.
 */
public final class ExternalAdapter implements ExternalAdapterBase {

    public String sourceName;
    public Set<String> failedKeys = new HashSet<>();
    public Set<String> blockedKeys = new HashSet<>();
    public AdapterListener listener = null;

    @Override
    public void release() {
        // nothing special
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public synchronized ConsentState getState(String sourceKey) {
        // Blocked is checked first, so a key present in both sets is DENIED.
        if (this.blockedKeys.contains(sourceKey)) {
            return ConsentState.DENIED;
        } else if (this.failedKeys.contains(sourceKey)) {
            return ConsentState.UNKNOWN;
        } else {
            return ConsentState.GRANTED;
        }
    }

    @Override
    public String getType() {
        return "External";
    }

    @Override
    public String getSourceName() {
        return this.sourceName;
    }

    @Override
    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

}
