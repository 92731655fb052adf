/*
 * Forwards each call to a controller built by a PlayerFactory while recording the settings it was
 * given: source URI, view, volume, position, play intent and listeners. initPlayer creates a
 * player only when none exists and replays that record onto it, so after release drops the player,
 * a later initPlayer rebuilds playback from the record. The constructor runs initPlayer at once.
 * Without a player, queries return defaults, and getState reports PREPARING.
 */
package com.bribetra.sdk.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.HashSet;
import java.util.Set;

public final class ProxyPlayerController implements PlayerController {

    private PlayerFactory factory = null;
    private PlayerController player = null;
    private Uri uri = null;
    private SurfaceView surfaceView = null;
    private TextureView textureView = null;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private float volume = 1;
    private long position = 0;
    private boolean playWhenReady = false;
    private boolean pendingPrepare = false;
    private Set<PlayerController.Listener> listeners = new HashSet<>();

    public ProxyPlayerController(Context pContext,
                                 PlayerFactory pFactory) {
        this.factory = pFactory;
        this.initPlayer(pContext);
    }

    public final PlayerState getState() {
        if (this.player != null) {
            return this.player.getState();
        }
        return PlayerState.PREPARING;
    }

    public final void setVolume(float pVolume) {
        this.volume = pVolume;

        if (this.player != null) {
            this.player.setVolume(pVolume);
        }
    }

    public final void seekTo(long pPosition) {
        this.position = pPosition;

        if (this.player != null) {
            this.player.seekTo(pPosition);
            // The stored position is read back from the player. For example, seekTo(5000) on a
            // wrapped player that is only READY stores 0, since both wrapped controllers report 0
            // outside PLAYING and COMPLETED.
            this.position = this.player.getPosition();
        }
    }

    public final void initPlayer(Context pContext) {
        if (this.player != null) {
            return;
        }

        // The replay order matters: volume, listeners and the view go on before the source, so
        // callbacks and the surface are in place when preparation starts, and the seek and play
        // follow the source.
        this.player = this.factory.createPlayer(pContext);

        this.player.setVolume(this.volume);

        for (PlayerController.Listener l : this.listeners) {
            this.player.addListener(l);
        }

        if (this.surfaceView != null) {
            this.player.setSurfaceView(this.surfaceView);
        }

        if (this.textureView != null) {
            this.player.setTextureView(this.textureView);
        }

        if (this.uri != null) {
            this.player.setDataSource(this.uri);

            if (this.position > 0) {
                this.player.seekTo(this.position);
            }

            if (this.playWhenReady) {
                this.player.play();
            }
        }
    }

    public final void setDataSource(Uri pURI) {

        this.uri = pURI;

        if (this.player != null) {
            this.player.setDataSource(pURI);
        }
    }

    public final void setSurfaceView(SurfaceView pView) {
        this.surfaceView = pView;
        // Only one kind of view is recorded; setting one forgets the other, so initPlayer replays
        // just the latest.
        this.textureView = null;

        if (this.player != null) {
            this.player.setSurfaceView(pView);
        }
    }

    public final void setTextureView(TextureView pView) {
        this.surfaceView = null;
        this.textureView = pView;

        if (this.player != null) {
            this.player.setTextureView(pView);
        }
    }

    public final void addListener(PlayerController.Listener pListener) {

        // Kept in a set, so a re-created player gets each listener once.
        this.listeners.add(pListener);

        if (this.player != null) {
            this.player.addListener(pListener);
        }
    }

    public final void restart(boolean pPlayImmediately) {
        // A restart is recorded as a fresh start at 0 with the given play intent.
        this.position = 0;
        this.playWhenReady = pPlayImmediately;

        if (this.player != null) {
            this.player.restart(pPlayImmediately);
        }
    }

    public final void release() {
        if (this.player != null) {
            this.player.release();
        }
        // Only the player is dropped; the recorded URI, view, listeners and play intent remain for
        // a later initPlayer.
        this.player = null;
    }

    public final void stop() {
        // With the URI cleared, a later initPlayer loads no source.
        this.uri = null;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.position = 0;
        this.playWhenReady = false;

        if (this.player != null) {
            this.player.stop();
        }
    }

    public final int getVideoWidth() {
        // Zero means the size is not yet known, so the player is asked until it reports one; stop
        // resets this cache.
        if (this.videoWidth == 0) {
            if (this.player != null) {
                this.videoWidth = this.player.getVideoWidth();
            }
        }
        return this.videoWidth;
    }

    public final int getVideoHeight() {
        if (this.videoHeight == 0) {
            if (this.player != null) {
                this.videoHeight = this.player.getVideoHeight();
            }
        }
        return this.videoHeight;
    }

    public final String getName() {
        if (this.player == null) {
            return "Proxy";
        }
        return this.player.getName();
    }

    public final void play() {
        this.playWhenReady = true;

        if (this.player != null) {
            this.player.play();
        }
    }

    public final void pause() {
        this.playWhenReady = false;

        if (this.player != null) {
            this.player.pause();
        }
    }

    public final boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        }
        return false;
    }

    public final long getPosition() {
        if (this.player != null) {
            return this.player.getPosition();
        }
        return 0;
    }

}
