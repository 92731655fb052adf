/*
 * Defines the operations every player controller offers: loading a URI, attaching a SurfaceView or
 * TextureView, playback control and size queries, plus the listener that hears state changes.
 */
package com.bribetra.sdk.player;

import android.net.Uri;
import android.view.SurfaceView;
import android.view.TextureView;

import com.bribetra.sdk.util.Releasable;

/**
 * Common player interface.
 */
public interface PlayerController extends Releasable {

    PlayerState getState();

    void setVolume(float pVolume);

    void seekTo(long pPosition);

    void setDataSource(Uri pURI);

    void setSurfaceView(SurfaceView pView);

    void setTextureView(TextureView pView);

    void addListener(PlayerController.Listener pListener);

    void restart(boolean pPlayImmediately);

    void stop();

    int getVideoWidth();

    int getVideoHeight();

    String getName();

    void play();

    void pause();

    boolean isPlaying();

    long getPosition();

    /**
     * onReady, onCompleted and onError pass the controller, but onPlaying does not.
     */
    interface Listener {

        void onReady(PlayerController pController);

        void onPlaying();

        void onCompleted(PlayerController pController);

        void onError(PlayerController pController, PlayerData pData);

    }
}
