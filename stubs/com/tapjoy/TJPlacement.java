// Stand-in for a Tapjoy placement (outside ad SDK, not rebuilt): a content request answers on
// the main thread with stand-in content (or with the no-content / error set by setNextAnswer);
// shown content is `showing`, which the user dismisses after its video.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    public static TJPlacement showing;
    private static TJError nextError;
    private static boolean nextNoContent;

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public static void setNextAnswer(boolean noContent, TJError error) {
        nextNoContent = noContent;
        nextError = error;
    }

    public void setMediationName(String mediationName) {
    }

    public void setAdapterVersion(String version) {
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        final TJError error = nextError;
        final boolean noContent = nextNoContent;
        nextError = null;
        nextNoContent = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onRequestFailure(TJPlacement.this, error);
                    return;
                }
                contentAvailable = !noContent;
                listener.onRequestSuccess(TJPlacement.this);
                if (contentAvailable) {
                    contentReady = true;
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        showing = this;
        listener.onContentShow(this);
        if (videoListener != null) {
            videoListener.onVideoStart(this);
        }
    }

    /** The user closes the content after its video ends. */
    public void dismiss() {
        showing = null;
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
        listener.onContentDismiss(this);
    }
}
