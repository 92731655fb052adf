// Stand-in for the Amazon banner view (outside ad SDK, not rebuilt): a plain view that loads a
// stand-in ad on the main thread, or fails with the error set on InterstitialAd.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing, unlike the real banner view, which renders the ad.
 */
public class AdLayout extends View implements Ad {
    private AdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        InterstitialAd.deliver(this, listener, new Runnable() {
            @Override
            public void run() {
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
