package com.bribetra.sdk;

/**
 * Hears what happens to BribeTra's rewarded ad: fetched or not, shown, clicked, completed (the
 * user earned the reward), hidden, or a show error code.
 */
public interface BribeTraRewardedEventListener {

    void onAdFetched();

    /**
     * Load errors arrive here; show errors, including a show called too early, go to onError.
     */
    void onFetchError(String error);

    void onAdShown();

    void onError(String error);

    void onAdCompleted();

    void onAdClicked();

    void onAdHidden();
}
