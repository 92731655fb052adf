package com.bribetra.sdk.manager.consent;

import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.model.consent.ConsentState;
import com.bribetra.sdk.model.consent.RequestContext;

/**
 * The user's consent as last given (null until then), and the consent manager that gave it.
 */
public final class ConsentManager {

    private static final ConsentManager instance = new ConsentManager();

    private ConsentState consentState = null;
    private String consentName = null;

    public static ConsentManager getInstance() {
        return instance;
    }

    /**
     * Both are set together under the lock, so a request context never mixes two answers.
     */
    public synchronized void setConsent(ConsentState consentState, String consentName) {
        this.consentState = consentState;
        this.consentName = consentName;
    }

    public synchronized RequestContext getRequestContext() {
        // A new context on each call holds a snapshot; a later setConsent does not change it.
        RequestContext context = new RequestContext();
        context.consentState = this.consentState;
        context.consentName = this.consentName;
        context.api = BribeTraManager.getInstance();
        return context;
    }
}
