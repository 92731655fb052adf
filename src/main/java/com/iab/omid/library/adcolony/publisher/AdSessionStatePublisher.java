package com.iab.omid.library.adcolony.publisher;

/**
 * Holds the state that the screen monitor publishes to one session: interactive (screen on and
 * unlocked) or not.
 */
public class AdSessionStatePublisher {
    /**
     * A session is interactive until the monitor reports otherwise.
     */
    private boolean interactive = true;

    public void a(boolean interactive) {
        // Overwrites the state, so the last report wins.
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }
}
