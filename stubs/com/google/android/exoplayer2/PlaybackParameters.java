// Stand-in for ExoPlayer 2 (not served on any registry here): only the members the BribeTra
// player calls. It decodes nothing: a prepared source fails with an ExoPlaybackException.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
