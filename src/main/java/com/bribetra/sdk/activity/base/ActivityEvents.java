package com.bribetra.sdk.activity.base;

import android.view.View;

import com.bribetra.sdk.model.ad.AdActivityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's and the ad's events in an ad activity, told to each listener.
 */
public final class ActivityEvents {

    /**
     * Told in the order added; the ArrayList throws ConcurrentModificationException if it is
     * changed while an event is being told.
     */
    public final List<Listener> listeners = new ArrayList<>();

    public interface Listener {

        void onCallToActionClick(View fromView);

        void onImpression(AdActivityModel impression, Boolean wasFallbackUsed);

        void onMuteChanged(boolean isMuted, boolean isUserTrigger);
    }
}
