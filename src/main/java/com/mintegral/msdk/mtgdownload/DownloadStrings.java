package com.mintegral.msdk.mtgdownload;

/**
 * User-facing texts. sendIntent uses downloadPaused as the paused notification's title.
 */
final class DownloadStrings {
    static final String downloadFailed = "Download failed";
    static final String downloadPaused = "Download paused, it goes on when the network is back";

    private DownloadStrings() {
    }
}
