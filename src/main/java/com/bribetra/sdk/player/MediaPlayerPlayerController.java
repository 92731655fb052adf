/*
 * Plays a URI through Android's MediaPlayer, which is created for each source in setDataSource and
 * discarded by stop or release. Calls made before the player is prepared are recorded instead of
 * applied: volume when there is no player, and seeks and play requests in IDLE, PREPARING or
 * PREPARED. onPrepared moves to READY and then replays the stored surface, seek and play in that
 * order. The video surface arrives either from the base class's TextureView handling through
 * setSurface or from a SurfaceView's holder callbacks. The surfaceReady flag marks a surface that
 * was stored while no player could take it. MediaPlayer callbacks map to the completion and error
 * states.
 */
package com.bribetra.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.safedk.android.internal.partials.BribeTraVideoBridge;

import java.util.Locale;

public final class MediaPlayerPlayerController
        extends BasePlayerController
        implements PlayerController,
        SurfaceHolder.Callback,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    private MediaPlayer player = null;
    private SurfaceHolder holder = null;
    private Surface surface = null;
    private Uri uri = null;
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * True when a surface was stored with no player to attach it to; onPrepared then hands it
     * over.
     */
    private boolean surfaceReady = false;
    private boolean pendingPlay = false;
    /**
     * Pending values are replayed once a player exists or is prepared, and are then cleared; null
     * or false means nothing is pending.
     */
    private Float pendingVolume = null;
    private Long pendingSeek = null;
    private boolean playing = false;

    public MediaPlayerPlayerController(Context pContext) {
        super(pContext);
    }

    /**
     * reset runs before release. An IllegalStateException from either is swallowed and the
     * reference is cleared anyway, so later calls see no player.
     */
    private void releasePlayer() {
        if (this.player != null) {
            try {
                this.player.reset();
                this.player.release();
            } catch (IllegalStateException e) {
            }
            this.player = null;
        }
    }

    @Override
    public final void setVolume(float pVolume) {
        try {
            if (player == null) {
                // Without a player, the volume is kept for setDataSource to apply; with one, the
                // same value drives both channels.
                this.pendingVolume = pVolume;
            } else {
                this.player.setVolume(pVolume, pVolume);
                this.pendingVolume = null;
            }
        } catch (Throwable e) {
            this.changeStateToError(new PlayerData(this, this.uri, e));
        }
    }

    @Override
    public final void seekTo(long pPosition) {
        try {
            if (this.state.terminal) {
                return;
            }

            // Before READY the seek is stored and replayed by onPrepared. The long is narrowed to
            // int for MediaPlayer.seekTo.
            if (this.state == PlayerState.IDLE ||
                    this.state == PlayerState.PREPARING ||
                    this.state == PlayerState.PREPARED) {

                this.pendingSeek = pPosition;
            } else if (this.player != null) {
                this.player.seekTo((int) pPosition);
                this.pendingSeek = null;
            }
        } catch (Throwable e) {
            this.changeStateToError(new PlayerData(this, this.uri, e));
        }
    }

    @Override
    public final void setDataSource(Uri pURI) {
        try {
            if (this.state != PlayerState.IDLE) {
                return;
            }

            this.changeStateToPreparing();

            this.uri = pURI;
            // A new MediaPlayer is created for each source, and the listeners are registered
            // before prepareAsync so the prepared and error callbacks reach this controller.
            this.player = new MediaPlayer();
            this.player.setDataSource(this.context, pURI);
            this.player.setOnPreparedListener(this);
            this.player.setOnErrorListener(this);
            this.player.setOnCompletionListener(this);
            this.player.prepareAsync();

            // The state reaches PREPARED right after the asynchronous prepare starts, because
            // changeStateToReady in onPrepared fires only from PREPARED.
            this.changeStateToPrepared();

            // Now that the player exists, setVolume applies the stored value and clears it.
            if (this.pendingVolume != null) {
                this.setVolume(this.pendingVolume);
            }
        } catch (Throwable e) {
            // Errors raised here report the argument URI.
            this.changeStateToError(new PlayerData(this, pURI, e));
        }
    }

    @Override
    public final void setSurface(Surface pSurface) {
        this.surface = pSurface;
        // With a player, the surface is attached now and nothing is left pending; without one, it
        // is remembered for onPrepared.
        if (this.player != null) {
            this.player.setSurface(pSurface);
            this.surfaceReady = false;
        } else {
            this.surfaceReady = true;
        }
    }

    @Override
    public final void setSurfaceView(SurfaceView pView) {
        // The surface itself arrives later through surfaceCreated.
        this.holder = pView.getHolder();
        this.holder.addCallback(this);
    }

    @Override
    public final void release() {
        super.release();
        if (this.holder != null) {
            this.holder.removeCallback(this);
            this.holder = null;
        }
        this.releasePlayer();
    }

    @Override
    public final void stop() {
        super.stop();

        try {
            // Discarding the player and every pending value means the next setDataSource starts
            // from scratch; a volume set before stop is not replayed.
            this.releasePlayer();
            this.uri = null;
            this.pendingPlay = false;
            this.pendingVolume = null;
            this.pendingSeek = null;
        } catch (Throwable e) {
            this.changeStateToError(new PlayerData(this, this.uri, e));
        }
    }

    @Override
    public final int getVideoWidth() {
        if (this.state == PlayerState.READY ||
                this.state == PlayerState.PLAYING ||
                this.state == PlayerState.COMPLETED) {

            return this.videoWidth;
        }
        return 0;
    }

    @Override
    public final int getVideoHeight() {
        if (this.state == PlayerState.READY ||
                this.state == PlayerState.PLAYING ||
                this.state == PlayerState.COMPLETED) {

            return this.videoHeight;
        }
        return 0;
    }

    @Override
    public final String getName() {
        return "MediaPlayer";
    }

    @Override
    public final void play() {
        try {
            if (this.state.terminal) {
                return;
            }

            // Before READY the request is only remembered; onPrepared calls play again after
            // moving to READY.
            if (this.state == PlayerState.IDLE ||
                    this.state == PlayerState.PREPARING ||
                    this.state == PlayerState.PREPARED) {

                this.pendingPlay = true;
            } else if (this.player != null) {
                // changeStateToPlaying moves only from READY, so a second play while PLAYING
                // notifies no one but still calls the start bridge.
                this.changeStateToPlaying();
                this.pendingPlay = false;
                BribeTraVideoBridge.MediaPlayerStart(this.player);
                playing = true;
            }
        } catch (Throwable e) {
            this.changeStateToError(new PlayerData(this, this.uri, e));
        }
    }

    @Override
    public final void pause() {
        try {
            if (this.state.terminal) {
                return;
            }

            // In these states nothing has been started, so only a pending play is cancelled.
            if (this.state == PlayerState.IDLE ||
                    this.state == PlayerState.READY ||
                    this.state == PlayerState.PREPARING ||
                    this.state == PlayerState.PREPARED) {

                this.pendingPlay = false;
            } else if (this.player != null) {
                this.player.pause();
                playing = false;
            }
        } catch (Throwable e) {
            this.changeStateToError(new PlayerData(this, this.uri, e));
        }
    }

    @Override
    public final boolean isPlaying() {
        // The state stays PLAYING across pause, so the playing flag is what tells a paused player
        // apart.
        if (this.state == PlayerState.PLAYING) {
            return playing;
        }
        return false;
    }

    @Override
    public final long getPosition() {
        // The position is read only while PLAYING or COMPLETED. Otherwise, or if the read throws,
        // 0 is returned, and the exception is logged instead of being turned into ERROR.
        try {
            if (this.player != null) {
                if (this.state == PlayerState.PLAYING ||
                        this.state == PlayerState.COMPLETED) {

                    return this.player.getCurrentPosition();
                }
            }
            return 0;
        } catch (Throwable e) {
            AdLog.error("MediaPlayerPlayerController.getCurrentPosition", e);
            ErrorReportingHelper.report("MediaPlayerPlayerController.getCurrentPosition", e);

            return 0;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer pMp) {
        try {
            this.changeStateToCompleted();
        } catch (Throwable e) {
            AdLog.error("MediaPlayerPlayerController.onCompletion", e);
            ErrorReportingHelper.report("MediaPlayerPlayerController.onCompletion", e);
        }
    }

    @Override
    public final boolean onError(MediaPlayer pMp, int pWhat, int pExtra) {
        try {
            // For example, what 1 and extra 2 give "What: 1 - Extra: 2"; Locale.US keeps the
            // digits in ASCII whatever the device locale.
            String extra = String.format(Locale.US, "What: %d - Extra: %d", pWhat, pExtra);
            this.changeStateToError(new PlayerData(this, this.uri, extra));

        } catch (Throwable e) {
            AdLog.error("MediaPlayerPlayerController.onError", e);
            ErrorReportingHelper.report("MediaPlayerPlayerController.onError", e);
        }
        // Returning false marks the error as unhandled, which under MediaPlayer's contract also
        // triggers onCompletion.
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer pMp) {
        try {
            // READY comes first, so the replayed seek and play below take their live branches
            // instead of being stored again.
            this.changeStateToReady();

            if (this.surfaceReady) {
                this.setSurface(this.surface);
            }

            if (this.pendingSeek != null) {
                this.seekTo(this.pendingSeek);
            }

            // The size is cached here, so getVideoWidth and getVideoHeight need no player call.
            this.videoWidth = this.player.getVideoWidth();
            this.videoHeight = this.player.getVideoHeight();

            if (this.pendingPlay) {
                this.play();
            }

        } catch (Throwable e) {
            this.changeStateToError(new PlayerData(this, this.uri, e));
        }

    }

    @Override
    public final void surfaceChanged(SurfaceHolder pSurfaceHolder, int pI, int pI1, int pI2) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder pSurfaceHolder) {
        try {
            // Set before setSurface, which clears it again if a player takes the surface and keeps
            // it otherwise.
            this.surfaceReady = true;
            this.setSurface(pSurfaceHolder.getSurface());
        } catch (Throwable e) {
            AdLog.error("MediaPlayerPlayerController.surfaceCreated", e);
            ErrorReportingHelper.report("MediaPlayerPlayerController.surfaceCreated", e);
        }

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder pSurfaceHolder) {
        try {
            this.surfaceReady = false;
            // Detaches the destroyed surface from a live player.
            if (this.player != null) {
                this.setSurface(null);
            }
        } catch (Throwable e) {
            AdLog.error("MediaPlayerPlayerController.surfaceDestroyed", e);
            ErrorReportingHelper.report("MediaPlayerPlayerController.surfaceDestroyed", e);
        }

    }
}
