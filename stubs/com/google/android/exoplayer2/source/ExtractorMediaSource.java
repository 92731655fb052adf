// Stand-in for ExoPlayer 2 (not served on any registry here): only the members the BribeTra
// player calls. It decodes nothing: a prepared source fails with an ExoPlaybackException.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        // Keeps only the uri; ExoPlayer's source reads through the other arguments.
        this.uri = uri;
    }
}
