// Stand-in for ExoPlayer 2 (not served on any registry here): only the members the BribeTra
// player calls. It decodes nothing: a prepared source fails with an ExoPlaybackException.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, DefaultLoadControl loadControl) {
        // Ignores all three arguments; ExoPlayer builds its player from them.
        return new SimpleExoPlayer();
    }
}
