// Stand-in for ExoPlayer 2 (not served on any registry here): only the members the BribeTra
// player calls. It decodes nothing: a prepared source fails with an ExoPlaybackException.
package com.google.android.exoplayer2;

import android.view.Surface;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

public final class SimpleExoPlayer implements ExoPlayer {

    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady = false;
    private long position = 0;
    private float volume = 1f;

    public void addListener(EventListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        this.listeners.remove(listener);
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    /**
     * Errors reach every listener synchronously inside prepare here; ExoPlayer reports them later
     * on the application thread.
     */
    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState) {
        for (EventListener listener : new ArrayList<>(this.listeners)) {
            listener.onPlayerError(new ExoPlaybackException("The ExoPlayer stand-in cannot play " + source.uri));
        }
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setVideoSurfaceView(SurfaceView view) {
    }

    public void release() {
        this.listeners.clear();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    public Format getVideoFormat() {
        return null;
    }

    public long getCurrentPosition() {
        return this.position;
    }

    public long getDuration() {
        return 0;
    }

    public int getPlaybackState() {
        return STATE_IDLE;
    }
}
