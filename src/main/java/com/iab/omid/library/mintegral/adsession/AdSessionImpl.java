package com.iab.omid.library.mintegral.adsession;

import com.iab.omid.library.mintegral.publisher.AdSessionStatePublisher;

/**
 * An ad session as SessionTracker and ScreenStateMonitor keep it: each session has the publisher
 * that carries its state.
 */
public class AdSessionImpl {
    /**
     * The publisher is final and made with the session, so a session keeps the same publisher for
     * its whole life.
     */
    private final AdSessionStatePublisher adSessionStatePublisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }
}
