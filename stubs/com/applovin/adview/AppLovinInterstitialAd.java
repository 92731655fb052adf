// Stand-in for the AppLovin interstitial factory (outside ad SDK, not rebuilt): the dialog shows
// the stand-in ad at once; the one on screen is `showing`, which the user clicks or closes.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    public static Dialog showing;

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new Dialog();
    }

    public static final class Dialog implements AppLovinInterstitialAdDialog {
        private AppLovinAdDisplayListener displayListener;
        private AppLovinAdClickListener clickListener;
        private AppLovinAd ad;

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            this.displayListener = listener;
        }

        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * The ad is never rendered here; adDisplayed fires at once, while AppLovin fires it once
         * the ad is on screen.
         */
        @Override
        public void showAndRender(AppLovinAd ad) {
            this.ad = ad;
            showing = this;
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        }

        public void click() {
            if (clickListener != null) {
                clickListener.adClicked(ad);
            }
        }

        @Override
        public void dismiss() {
            if (showing == this) {
                showing = null;
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        }
    }
}
