// Stand-in for a filled AdColony ad (outside ad SDK, not rebuilt): shown at once; the one on
// screen is `showing`, which the user clicks or closes (after watching: the zone's reward first).
package com.adcolony.sdk;

public class AdColonyInterstitial {
    public static AdColonyInterstitial showing;

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        showing = this;
        listener.onOpened(this);
        return true;
    }

    public void click() {
        listener.onClicked(this);
    }

    /**
     * Rewards on every close whatever the zone, while the real SDK rewards only in rewarded zones.
     */
    public void close() {
        showing = null;
        if (AdColony.getRewardListener() != null) {
            AdColony.getRewardListener().onReward(new AdColonyReward(zoneId));
        }
        listener.onClosed(this);
    }
}
