package com.bribetra.sdk.model.ad;

/**
 * An ad served by the SDK's server, named in reports by its id and code.
 */
public final class AdData implements java.io.Serializable {

    /**
     * Serializable, so it can travel inside AdActivityModel in an Intent.
     */
    public String id;
    public String code;
}
