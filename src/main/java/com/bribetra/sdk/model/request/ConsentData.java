package com.bribetra.sdk.model.request;

import org.json.JSONArray;

/**
 * Consent given through a consent manager, with the networks it covers.
 */
public final class ConsentData {

    public String consent;
    /**
     * The covered networks, kept as the JSON array they came in.
     */
    public JSONArray networks;
}
