package com.iab.omid.library.mintegral.publisher;

/**
 * Holds the state that the screen monitor publishes to one session: screen on (and unlocked) or
 * not.
 */
public class AdSessionStatePublisher {
    /**
     * Starts as true, so a session treats the screen as on until the monitor reports a change.
     */
    private boolean screenOn = true;

    public void onScreenStateChanged(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public boolean isScreenOn() {
        return screenOn;
    }
}
