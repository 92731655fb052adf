package com.iab.omid.library.oath.adsession;

import com.iab.omid.library.oath.publisher.AdSessionStatePublisher;

/**
 * An ad session as the session registry and the screen monitor keep it: each session has the
 * publisher that carries its state.
 */
public class a {
    /**
     * The publisher is final and made with the session, so a session keeps the same publisher for
     * its whole life.
     */
    private final AdSessionStatePublisher adSessionStatePublisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }
}
