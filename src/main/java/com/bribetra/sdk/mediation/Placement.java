package com.bribetra.sdk.mediation;

/**
 * A named placement a network may ask its ads for; no network names one yet.
 */
public final class Placement {

    /**
     * Stored as given; a null or empty name is not checked.
     */
    public final String name;

    public Placement(String name) {
        this.name = name;
    }
}
