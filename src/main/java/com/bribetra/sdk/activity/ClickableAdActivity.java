/*
 * Plays a single video creative in a full-screen ad and reports its lifecycle to tracking. setUp
 * builds an EventTracker from any saved state and an AdPresenter over the player. The player and
 * activity event lists then call back into this class for impression, progress, mute, end of
 * playback, close and call-to-action clicks, and each callback records a tracking event or a VAST
 * error. The video ad model is looked up once and cached in adModel, which several callbacks read
 * directly.
 */
package com.bribetra.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;

import com.bribetra.sdk.activity.base.ActivityEvents;
import com.bribetra.sdk.activity.base.BaseAdActivity;
import com.bribetra.sdk.activity.base.PlayerEvents;
import com.bribetra.sdk.player.PlayerController;
import com.bribetra.sdk.player.PlayerData;
import com.bribetra.sdk.player.PlayerState;
import com.bribetra.sdk.model.ad.AdActivityModel;
import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.sdk.model.ad.creative.CreativeType;
import com.bribetra.sdk.model.time.TimeOffset;
import com.bribetra.sdk.tracking.event.video.EventTracker;
import com.bribetra.sdk.util.AdModelFinder;
import com.bribetra.sdk.util.CacheFiles;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.sdk.util.media.AdDuration;
import com.bribetra.sdk.vast.AdPresenter;
import com.bribetra.sdk.vast.ad.tracking.TrackingEvent;
import com.bribetra.sdk.vast.companion.CompanionResolver;
import com.bribetra.sdk.vast.error.VastError;
import com.bribetra.sdk.vast.error.VastException;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.partials.BribeTraCameraBridge;
import com.safedk.android.utils.Logger;

/**
 * Clickable Advertisement
 */
public final class ClickableAdActivity extends BaseAdActivity implements ActivityEvents.Listener, PlayerEvents.Listener {

    /**
     * Filled lazily by getAdModel; methods that read the field directly rely on that call having
     * run already, which setUp does when it builds the presenter.
     */
    private AdModel adModel = null;
    /**
     * Created in setUp, so saveInstanceState, onImpression and the other callbacks that use it
     * need setUp to have run first.
     */
    private EventTracker eventTracker = null;
    private AdPresenter adPresenter = null;

    @Override
    protected final void initialize(Context applicationContext, AdActivityModel adActivityModel) {
        super.initialize(applicationContext, adActivityModel);
        // Subscribes to activity events here, while player events are subscribed later in setUp.
        this.activityEvents.listeners.add(this);
    }

    /**
     * Sauvegarde l'état sauvegardable de l'Activity
     *
     * @param outState
     */
    @Override
    public final void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        // Stores the impression flag under "it" so setUp can hand it back to a new EventTracker,
        // and onImpression does not resend the impression after the activity is recreated.
        outState.putBoolean("it", this.eventTracker.impressionTracked);
    }

    /**
     * Appelé au clic sur le bouton "call-to-action"
     *
     * @param fromView bouton "call-to-action"
     */
    @Override
    public final void onCallToActionClick(View fromView) {
        // The click sound plays even when the click is then ignored.
        fromView.playSoundEffect(SoundEffectConstants.CLICK);
        if (!this.clickHandler.isClickable()) {
            return;
        }
        if (this.clickHandler.canHandleClick()) {
            this.clickHandler.onClickStarted();
            // The click is tracked with the current playback position before the link is opened,
            // so it is reported even if opening the link fails.
            this.eventTracker.trackEvent("Click", this.adModel.getTrackingUrls("ct"), this.adModel, this.player.getPosition());
            // Any failure parsing the "c" URL or starting the viewer is swallowed, so
            // onClickFinished below still runs and closes the bracket opened by onClickStarted.
            try {
                Uri adClickURI = Uri.parse(this.getAdModel().getValue("c"));
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, adClickURI);
                startActivityWithAdClickDetection(this.activityContext, viewIntent);
            } catch (Exception e) {
            }
            this.clickHandler.onClickFinished();
        }
    }

    /**
     * Appelé à la fin de la lecture de la vidéo.
     *
     * @param controller PlayerController
     */
    @Override
    public final void onPlaybackEnded(PlayerController controller) {
        super.onPlaybackEnded(controller);
        this.eventTracker.trackVastEvent(this.getAdModel(), TrackingEvent.COMPLETE, controller.getPosition());
        this.trackingListener.onTrackingEvent(TrackingEvent.COMPLETE);
        // When the model has no "c" value the ad closes at once; otherwise the activity stays open
        // after the video ends.
        if (this.getAdModel().getValue("c") == null) {
            this.close();
        }
    }

    /**
     * Appelé lors de la mise à jour du player, lors du monitoring du temps de lecture de la vidéo.
     *
     * @param controller PlayerController
     * @param data       les données du player
     */
    @Override
    public final void onPlayerUpdate(PlayerController controller, PlayerData data) {
        super.onPlayerUpdate(controller, data);

        // With minimumPlayRatio 0.9 and a 30000 ms duration, an update that is not COMPLETED and
        // has a position below 27000 reports DURATION_MISMATCH.
        boolean hasStalled = !(data.state == PlayerState.COMPLETED)
                && data.currentPosition < this.configuration.minimumPlayRatio
                * ((double) AdDuration.get(this.adModel));

        // The check runs on every player update, so each update that qualifies calls
        // trackVastError again.
        if (hasStalled) {
            this.eventTracker.trackVastError(this.adModel, VastError.DURATION_MISMATCH, controller.getPosition());
        }

    }

    /**
     * Callback appelé lorsqu'on réalise une impression.
     *
     * @param impression      Impression
     * @param wasFallbackUsed
     */
    @Override
    public final void onImpression(AdActivityModel impression, Boolean wasFallbackUsed) {
        AdModel currentAdModel = this.getAdModel();
        // The flag makes the impression fire once per ad, including across recreation because
        // setUp restores it from saved state; no playback position is sent with it.
        if (!this.eventTracker.impressionTracked) {
            this.eventTracker.impressionTracked = true;
            this.eventTracker.trackEvent("Impression", currentAdModel.getTrackingUrls("i"), currentAdModel, null);
        }

        super.onImpression(impression, wasFallbackUsed);
    }

    /**
     * Appelé lorsque la vidéo est mute/unmute.
     *
     * @param isMuted       true si la video est muted, false sinon.
     * @param isUserTrigger l'action est déclenchée par l'utilisateur
     */
    @Override
    public final void onMuteChanged(boolean isMuted, boolean isUserTrigger) {
        // Only user-initiated changes are reported; mute changes made by the code itself are not
        // tracked.
        if (isUserTrigger) {
            this.eventTracker.trackVastEvent(
                    this.adModel,
                    isMuted ? TrackingEvent.MUTE : TrackingEvent.UNMUTE,
                    this.player.getPosition()
            );
        }
    }

    /**
     * Appelé lors du lancement de l'activity
     *
     * @param applicationContext Context
     * @param savedInstanceState Bundle
     */
    @Override
    protected final boolean setUp(Context applicationContext, Bundle savedInstanceState) {

        boolean canBePresented = super.setUp(applicationContext, savedInstanceState);
        this.playerEvents.listeners.add(this);

        Long pausedAtTime = null;
        boolean impressionTracked = false;
        boolean wasCompleted = false;

        if (savedInstanceState != null) {
            // Bundle.getLong returns 0 for a missing key, so a saved state without "p" yields a
            // paused time of 0 rather than null; with no saved state at all it stays null.
            pausedAtTime = savedInstanceState.getLong("p");
            impressionTracked = savedInstanceState.getBoolean("it");
            wasCompleted = savedInstanceState.getBoolean("c");
        }

        this.eventTracker = new EventTracker(impressionTracked, wasCompleted);

        try {
            this.adPresenter = new AdPresenter(
                    this.player,
                    this.trackingListener,
                    this.eventTracker,
                    this.getAdModel(),
                    pausedAtTime
            );
        } catch (VastException e) {
            // A VAST error while building the presenter is reported without a position and makes
            // setUp report the ad as not presentable.
            this.eventTracker.trackVastError(this.getAdModel(), e.error, null);
            // on ferme silencieusement la bête
            canBePresented = false;
        }

        return canBePresented;
    }

    /**
     * Appelé lorsqu'on ferme manuellement l'Activity
     */
    @Override
    protected final void onCloseRequested() {
        super.onCloseRequested();
        // Tracking only happens once a close handler exists and has not already closed the ad.
        if (this.closeHandler != null) {
            if (!this.closeHandler.isClosed()) {
                long skipOffset = this.getSkipOffset();
                // SKIP is reported only when the model itself has a "so" offset, the video is
                // still PLAYING and it has passed the offset; for example, with an offset of 5000
                // ms, closing at 7000 ms reports SKIP, while closing at 3000 ms or after playback
                // stops reports CLOSE.
                boolean postRollShouldBePlayedInCompanion =
                        this.adModel.getValue("so") != null
                                && this.player.getState() == PlayerState.PLAYING
                                && this.player.getPosition() > skipOffset;
                if (postRollShouldBePlayedInCompanion) {
                    this.eventTracker.trackVastEvent(
                            this.adModel,
                            TrackingEvent.SKIP,
                            this.player.getPosition()
                    );
                    this.trackingListener.onTrackingEvent(TrackingEvent.SKIP);
                } else {
                    this.eventTracker.trackVastEvent(
                            this.adModel,
                            TrackingEvent.CLOSE,
                            this.player.getPosition()
                    );
                    this.trackingListener.onTrackingEvent(TrackingEvent.CLOSE);
                }
            }
        }
    }

    /**
     * Retourne le modèle de l'activité.
     *
     * @return AdModel
     */
    @Override
    protected final AdModel getAdModel() {
        // The lookup repeats until it returns a non-null model; that result is then reused for the
        // life of the activity.
        if (this.adModel == null) {
            this.adModel = AdModelFinder.find(
                    this.activityModel,
                    CreativeType.VIDEO
            );
        }

        return this.adModel;
    }

    /**
     * Retourne l'url source de la vidéo
     *
     * @return String
     */
    @Override
    protected final String getVideoSourceUrl() {
        return this.activityModel.videoSourceUrl;
    }

    /**
     * Retourne l'uri de la vidéo
     *
     * @return Uri
     */
    @Override
    protected final Uri getVideoUri() {
        AdModel adModel = this.getAdModel();
        String uri = adModel.isCached() ?
                "file://" + ContextProvider.getContext().getFileStreamPath(CacheFiles.getFileName(adModel)).getAbsolutePath()
                : adModel.getUrl();

        return Uri.parse(uri);
    }

    /**
     * Retourne l'url de la companion affichée sur le badge
     *
     * @return Uri
     */
    @Override
    protected final Uri getCompanionUri() {
        return CompanionResolver.getCompanionUri(this.getAdModel());
    }

    /**
     * Retourne la durée de l'ad
     *
     * @return long
     */
    @Override
    protected final long getDuration() {
        return AdDuration.get(this.adModel);
    }

    /**
     * Retourne le skip offset de la video
     *
     * @return long
     */
    @Override
    protected final long getSkipOffset() {
        // Both candidates are read, so this needs adModel to be set already.
        String[] candidates = {this.adModel.getValue("so"), this.activityModel.skipOffset};
        // the last non-null candidate wins
        String skipOffset = null;
        // Because the activity model's offset comes second, it overrides the ad model's "so" value
        // whenever both are set; with neither set the offset is 0.
        for (String candidate : candidates) {
            if (candidate != null) {
                skipOffset = candidate;
            }
        }
        // TimeOffset.parse receives the ad duration along with the string, and only its
        // millisecond value is returned.
        return skipOffset != null ? TimeOffset.parse(skipOffset, AdDuration.get(this.adModel)).millis : 0L;
    }

    /**
     * Opens an ad click target: it logs the call, ignores a null intent, passes the intent to a
     * click-detection hook, and then starts it through a bridge helper.
     */
    public static void startActivityWithAdClickDetection(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        BrandSafetyUtils.detectAdClick(intent, "com.bribetra");
        BribeTraCameraBridge.activityStartActivity(context, intent);
    }
}
