package com.bribetra.sdk.model.consent;

import com.bribetra.sdk.manager.BribeTraManager;

/**
 * What a request may send about the user, read when its body is built.
 */
public final class RequestContext {

    /**
     * These fields are read only when the body is built, so later changes are not sent.
     */
    public ConsentState consentState;
    public String consentName;
    public BribeTraManager api;
}
