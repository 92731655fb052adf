package com.bribetra.sdk.mediation.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;

/**
 * Holds the ad AdColony fills for an adapter and turns AdColony's callbacks into the load
 * listener's and the show listener's events.
 */
final class InterstitialHolder extends AdColonyInterstitialListener {

    private final AdColonyInterstitialAdapter adapter;
    AdColonyInterstitial interstitial = null;
    AdListener2 eventListener = null;
    AdapterListener rewardCallback = null;

    InterstitialHolder(AdColonyInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        // Kept before the listener is told, so a listener that shows the ad at once finds it here.
        this.interstitial = ad;
        // With no load listener the fill is still kept, only unreported.
        if (this.eventListener != null) {
            this.eventListener.onAdLoaded();
        }
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        if (this.eventListener != null) {
            // The unfilled zone's id travels with the no-fill error.
            this.eventListener.onAdFailed(new AdError2(this.adapter, AdError2.AdEventType.NO_FILL, zone.zoneId));
        }
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        // Show events go to rewardCallback, not eventListener; either may be unset, and then the
        // event is dropped.
        if (this.rewardCallback != null) {
            this.rewardCallback.onAdShown();
        }
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        if (this.rewardCallback != null) {
            this.rewardCallback.onAdClicked(this.adapter);
        }
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        if (this.rewardCallback != null) {
            this.rewardCallback.onAdClosed(this.adapter);
        }
    }

    void destroy() {
        // Drops only the held ad; both listeners stay set.
        this.interstitial = null;
    }
}
