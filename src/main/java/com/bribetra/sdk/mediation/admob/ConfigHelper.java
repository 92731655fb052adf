package com.bribetra.sdk.mediation.admob;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one listener of Google's single rewarded video, handing each event to the adapters that
 * registered.
 */
final class ConfigHelper implements RewardedVideoAdListener {

    /**
     * Guarded by this object's lock; events go out over a copy, never this list.
     */
    private final List<RewardedVideoAdListener> listeners = new ArrayList<>();

    synchronized void registerListener(RewardedVideoAdListener listener) {
        // Duplicates are not checked: a listener added twice is called twice per event.
        this.listeners.add(listener);
    }

    synchronized void unregisterListener(RewardedVideoAdListener listener) {
        // remove drops only the first match, so a listener added twice stays registered once.
        this.listeners.remove(listener);
    }

    /**
     * The copy is taken under the lock, so listeners can register or unregister while an event is
     * being delivered without a ConcurrentModificationException.
     */
    private synchronized List<RewardedVideoAdListener> all() {
        return new ArrayList<>(this.listeners);
    }

    @Override
    public void onRewarded(RewardItem item) {
        // Listeners run outside the lock, in registration order, and every registered listener
        // gets every event.
        for (RewardedVideoAdListener l : all()) {
            l.onRewarded(item);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        for (RewardedVideoAdListener l : all()) {
            l.onRewardedVideoAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        for (RewardedVideoAdListener l : all()) {
            l.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        for (RewardedVideoAdListener l : all()) {
            l.onRewardedVideoStarted();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        for (RewardedVideoAdListener l : all()) {
            l.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        for (RewardedVideoAdListener l : all()) {
            l.onRewardedVideoAdLeftApplication();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        for (RewardedVideoAdListener l : all()) {
            l.onRewardedVideoAdFailedToLoad(errorCode);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        for (RewardedVideoAdListener l : all()) {
            l.onRewardedVideoCompleted();
        }
    }
}
