package com.bribetra.sdk;

/**
 * Hears what happens to BribeTra's interstitial: cached, shown, clicked, hidden, or an error
 * code (the SDK errors' codes, such as NO_FILL or SHOW_CALLED_TOO_EARLY).
 */
public interface BribeTraInterstitialEventListener {

    void onAdCached();

    void onAdShown();

    /**
     * Gets the SdkError's errorCode, for load and show errors alike.
     */
    void onError(String error);

    void onAdClicked();

    void onAdHidden();
}
