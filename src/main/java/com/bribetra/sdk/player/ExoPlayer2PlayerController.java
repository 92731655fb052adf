/*
 * Plays a URI through an ExoPlayer 2 SimpleExoPlayer and maps the library's callbacks onto the
 * base state machine. setDataSource moves IDLE to PREPARING and prepares an extractor source.
 * onVideoInputFormatChanged then moves to PREPARED when a video format arrives. Either that
 * callback or the library's ready callback runs notifyReadyIfPlaying, which needs both PREPARED
 * and a ready player before it moves to READY and, if play was already requested, on to PLAYING.
 * The ended callback reports completion, and onPlayerError reports an error. play and pause only
 * toggle the library's playWhenReady flag, so pausing keeps the PLAYING state.
 */
package com.bribetra.sdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ExoPlayer2PlayerController
        extends BasePlayerController
        implements PlayerController, ExoPlayer.EventListener, VideoRendererEventListener {

    /**
     * Created once in the constructor; release releases it.
     */
    private SimpleExoPlayer player = null;
    /**
     * Kept only so the source URI can be attached to error reports.
     */
    private Uri uri = null;

    public ExoPlayer2PlayerController(Context pContext) {
        super(pContext);

        // Prefers a selector built with a main-thread Handler; when that cannot be built, the
        // no-argument DefaultTrackSelector is used instead.
        TrackSelector trackSelector = createTrackSelector();
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector();
        }

        DefaultLoadControl loadControl = new DefaultLoadControl();

        this.player = ExoPlayerFactory.newSimpleInstance(this.context, trackSelector, loadControl);

        // This controller receives both player events (state changes and errors) and video
        // renderer events (format changes), and these drive its state.
        this.player.addListener(this);
        this.player.setVideoDebugListener(this);
    }

    /**
     * Returns null instead of throwing for any of the four reflective failures; the constructor
     * treats null as the signal to fall back.
     */
    private static TrackSelector createTrackSelector() {
        // The Handler constructor is looked up by reflection since it may be missing
        try {
            Class<DefaultTrackSelector> trackSelectorClass = DefaultTrackSelector.class;
            Constructor<DefaultTrackSelector> defaultTrackSelectorConstructor =
                    trackSelectorClass.getDeclaredConstructor(Handler.class);
            Handler mainHandler = new Handler(Looper.getMainLooper());

            return defaultTrackSelectorConstructor.newInstance(mainHandler);
        } catch (NoSuchMethodException |
                InstantiationException |
                IllegalAccessException |
                InvocationTargetException ignored) {
        }
        return null;
    }

    @Override
    public final void setVolume(float pVolume) {
        this.player.setVolume(pVolume);
    }

    @Override
    public final void seekTo(long pPosition) {
        // Seeks in any non-terminal state, including before preparation completes.
        if (this.state.terminal) {
            return;
        }

        this.player.seekTo(pPosition);
    }

    @Override
    public final void setDataSource(Uri pURI) {
        // A controller that is not IDLE ignores a new source; stop must come first to load
        // another.
        if (this.state != PlayerState.IDLE) {
            return;
        }

        this.changeStateToPreparing();

        this.uri = pURI;

        DataSource.Factory dataSource = null;
        // Only the file scheme reads through the file data source. Every other scheme, such as
        // http or https, goes through the HTTP data source with a user agent built from the
        // context and the given name string.
        if (pURI.getScheme().equals("file")) {
            dataSource = new FileDataSourceFactory();
        } else {
            String userAgent = Util.getUserAgent(this.context, "BribeTra");
            dataSource = new DefaultHttpDataSourceFactory(userAgent);
        }

        ExtractorMediaSource source = new ExtractorMediaSource(pURI, dataSource, new DefaultExtractorsFactory(), null, null);
        // The two true flags reset the playback position and state, so the player starts from the
        // beginning of the new source.
        this.player.prepare(source, true, true);
    }

    @Override
    protected final void setSurface(Surface pSurface) {
        this.player.setVideoSurface(pSurface);
    }

    @Override
    public final void setSurfaceView(SurfaceView pView) {
        this.player.setVideoSurfaceView(pView);
    }

    @Override
    public final void release() {
        super.release();
        this.player.removeListener(this);
        this.player.release();
    }

    @Override
    public final void stop() {
        super.stop();
        this.player.setPlayWhenReady(false);
    }

    @Override
    public final int getVideoWidth() {
        // The video size is reported only from READY onward; earlier states return 0.
        if (this.state == PlayerState.READY ||
                this.state == PlayerState.PLAYING ||
                this.state == PlayerState.COMPLETED) {

            Format format = this.player.getVideoFormat();
            // Scales the stored width by the pixel aspect ratio to get the displayed width,
            // rounding down. For example, width 720 with ratio 1.5 gives 1080, and ratio 1.0
            // leaves the width unchanged.
            return (int) Math.floor(format.width * format.pixelWidthHeightRatio);
        }
        return 0;
    }

    @Override
    public final int getVideoHeight() {
        if (this.state == PlayerState.READY ||
                this.state == PlayerState.PLAYING ||
                this.state == PlayerState.COMPLETED) {

            return this.player.getVideoFormat().height;
        }
        return 0;
    }

    @Override
    public final String getName() {
        return "ExoPlayer2";
    }

    @Override
    public final void play() {

        if (this.state.terminal) {
            return;
        }

        // The flag is set first so that, if the player is not yet ready, notifyReadyIfPlaying
        // later sees it and moves to PLAYING. changeStateToPlaying here only takes effect when the
        // state is already READY.
        this.player.setPlayWhenReady(true);
        this.changeStateToPlaying();
    }

    @Override
    public final void pause() {

        if (this.state.terminal) {
            return;
        }

        // Only the library flag changes and the state stays PLAYING, which is why isPlaying also
        // checks the flag.
        this.player.setPlayWhenReady(false);
    }

    @Override
    public final boolean isPlaying() {
        return this.state == PlayerState.PLAYING && this.player.getPlayWhenReady();
    }

    @Override
    public final long getPosition() {
        // The position is 0 outside PLAYING, except that COMPLETED reports the full duration.
        if (this.state == PlayerState.PLAYING) {
            return this.player.getCurrentPosition();
        } else if (this.state == PlayerState.COMPLETED) {
            return this.player.getDuration();
        }
        return 0;
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        try {
            // Library failures become an error state carrying the URI and the exception.
            this.changeStateToError(new PlayerData(this, this.uri, error));
        } catch (Throwable e) {
            AdLog.error("ExoPlayer2PlayerController.onPlayerError", e);
            ErrorReportingHelper.report("ExoPlayer2PlayerController.onPlayerError", e);
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            // 3 and 4 are ExoPlayer's STATE_READY and STATE_ENDED. The ready signal may arrive
            // before or after the video format, so both paths go through notifyReadyIfPlaying.
            if (playbackState == 3) {
                this.notifyReadyIfPlaying();
            }

            if (playbackState == 4) {
                this.changeStateToCompleted();
            }
        } catch (Throwable e) {
            AdLog.error("ExoPlayer2PlayerController.onPlayerStateChanged", e);
            ErrorReportingHelper.report("ExoPlayer2PlayerController.onPlayerStateChanged", e);
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPositionDiscontinuity() {
    }

    /**
     * Advances only when the state is PREPARED and the player reports ready. It does nothing for
     * whichever of the two signals arrives first and performs the transition on the second; for
     * example, the format first gives PREPARED, then the ready callback gives READY.
     */
    private void notifyReadyIfPlaying() {
        if (this.state != PlayerState.PREPARED) {
            return;
        }
        if (this.player.getPlaybackState() == SimpleExoPlayer.STATE_READY) {
            this.changeStateToReady();
            // Plays right away if play was called earlier and set the flag.
            if (this.player.getPlayWhenReady()) {
                this.changeStateToPlaying();
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public final void onVideoSizeChanged(int width,
                                         int height,
                                         int unappliedRotationDegrees,
                                         float pixelWidthHeightRatio) {
    }

    @Override
    public final void onVideoInputFormatChanged(Format format) {
        try {
            // Only a format that arrives during PREPARING counts; once past PREPARING, later
            // format changes are ignored.
            if (this.state != PlayerState.PREPARING) {
                return;
            }

            // A null format leaves the state at PREPARING.
            if (format != null) {
                this.changeStateToPrepared();
                this.notifyReadyIfPlaying();
            }

        } catch (Throwable e) {
            AdLog.error("ExoPlayer2PlayerController.onVideoInputFormatChanged", e);
            ErrorReportingHelper.report("ExoPlayer2PlayerController.onVideoInputFormatChanged", e);
            // A failure while handling the format also ends in the error state.
            this.changeStateToError(new PlayerData(this, this.uri, e));
        }
    }

    @Override
    public final void onDroppedFrames(int count, long elapsedMs) {
    }

    @Override
    public final void onVideoEnabled(DecoderCounters counters) {
    }

    @Override
    public final void onVideoDecoderInitialized(String decoderName,
                                                long initializedTimestampMs,
                                                long initializationDurationMs) {
    }

    @Override
    public final void onVideoDisabled(DecoderCounters counters) {
    }

}
