package com.bribetra.sdk.vast;

import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.sdk.player.PlayerController;
import com.bribetra.sdk.player.PlayerData;
import com.bribetra.sdk.player.PlayerState;
import com.bribetra.sdk.tracking.event.video.EventTracker;
import com.bribetra.sdk.util.media.AdDuration;
import com.bribetra.sdk.vast.ad.tracking.TrackingEvent;
import com.bribetra.sdk.vast.ad.tracking.TrackingListener;
import com.bribetra.sdk.vast.error.VastError;
import com.bribetra.sdk.vast.error.VastException;

/**
 * Presents a VAST video creative on a player: resumes it where it was paused, and tracks START
 * and the quartiles as it plays (COMPLETE and the user's actions are the activity's).
 */
public final class AdPresenter implements PlayerController.Listener {

    private static final long POLL_MS = 200;
    private static final TrackingEvent[] QUARTILES = {TrackingEvent.FIRST_QUARTILE, TrackingEvent.MIDPOINT, TrackingEvent.THIRD_QUARTILE};

    private final PlayerController player;
    private final TrackingListener trackingListener;
    private final EventTracker eventTracker;
    private final AdModel adModel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started = false;
    private int quartilesTracked = 0;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            trackQuartiles();
            // the poll ends with playback, as when the screen releases its player
            if (player.getState() == PlayerState.PLAYING) {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    public AdPresenter(PlayerController player, TrackingListener trackingListener, EventTracker eventTracker, AdModel adModel, Long pausedAtTime) throws VastException {
        if (adModel == null || adModel.getUrl() == null) {
            throw new VastException(VastError.NO_SUPPORTED_MEDIA);
        }
        this.player = player;
        this.trackingListener = trackingListener;
        this.eventTracker = eventTracker;
        this.adModel = adModel;
        if (pausedAtTime != null && pausedAtTime > 0) {
            // a resumed ad has started before
            this.started = true;
            long duration = AdDuration.get(adModel);
            while (nextQuartileReached(duration, pausedAtTime)) {
                this.quartilesTracked++;
            }
            player.seekTo(pausedAtTime);
        }
        player.addListener(this);
    }

    private void track(TrackingEvent event) {
        this.eventTracker.trackVastEvent(this.adModel, event, this.player.getPosition());
        this.trackingListener.onTrackingEvent(event);
    }

    private void trackQuartiles() {
        long duration = AdDuration.get(this.adModel);
        long position = this.player.getPosition();
        while (nextQuartileReached(duration, position)) {
            track(QUARTILES[this.quartilesTracked++]);
        }
    }

    private boolean nextQuartileReached(long duration, long position) {
        return duration > 0 && this.quartilesTracked < QUARTILES.length && position >= duration * (this.quartilesTracked + 1) / 4;
    }

    @Override
    public void onReady(PlayerController controller) {
    }

    @Override
    public void onPlaying() {
        if (!this.started) {
            this.started = true;
            track(TrackingEvent.START);
        }
        this.handler.removeCallbacks(this.poll);
        this.handler.post(this.poll);
    }

    @Override
    public void onCompleted(PlayerController controller) {
        this.handler.removeCallbacks(this.poll);
        trackQuartiles();
    }

    @Override
    public void onError(PlayerController controller, PlayerData data) {
        this.handler.removeCallbacks(this.poll);
    }
}
