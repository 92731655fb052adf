package com.bribetra.sdk.consent;

import com.bribetra.sdk.model.consent.ConsentState;

/**
 * A source of consent states, one state per source key.
 */
public interface ExternalAdapterBase {

    void release();

    boolean isAvailable();

    ConsentState getState(String sourceKey);

    String getType();

    String getSourceName();

    void setListener(AdapterListener listener);
}
