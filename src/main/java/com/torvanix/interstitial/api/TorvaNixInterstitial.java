package com.torvanix.interstitial.api;

import android.content.Context;

import com.torvanix.interstitial.loader.InterstitialAdLoader;
import com.torvanix.interstitial.loader.InterstitialEventDispatcher;

/**
 * An interstitial ad unit: load() fetches it through the unit's InterstitialAdLoader, show()
 * shows it over the context it was made with.
 */
public class TorvaNixInterstitial {
    private final Context context;
    private final String unitId;
    private TorvaNixInterstitialListener listener;

    public TorvaNixInterstitial(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setAdListener(TorvaNixInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The listener set at this moment is the one handed to the loader; a later setAdListener does
     * not reach this load.
     */
    public void load() {
        InterstitialAdLoader.getInstance(context, unitId).loadAd(context, false, null, listener);
    }

    public boolean isAdReady() {
        return InterstitialAdLoader.getInstance(context, unitId).isReadyToShow(context, false);
    }

    /**
     * Each show wraps the listener current at that call in a new dispatcher.
     */
    public void show() {
        InterstitialAdLoader.getInstance(context, unitId).show(context, new InterstitialEventDispatcher(listener));
    }
}
