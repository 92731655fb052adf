package com.bribetra.sdk.mediation.doubleclick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.admob.AdMobConfig;
import com.bribetra.sdk.mediation.admob.EventForwarder;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.bribetra.sdk.model.BannerDimensions;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.network.error.UnsupportedBannerFormatException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.json.JSONObject;

/**
 * A DoubleClick banner: one publisher view of the asked size; a responsive size loads a smart
 * banner when the caller accepts one.
 */
final class InterstitialLoader implements BannerAdapter {

    private final DoubleClickProvider provider;
    private final Context context;
    private final AdRequestInfo adRequestInfo;
    private final boolean acceptSmartBanner;
    private AdMobConfig config;
    private PublisherAdView adView;
    private MediationCallback callback;
    private boolean loaded;
    private final EventForwarder loadTracker = new EventForwarder(this);

    InterstitialLoader(DoubleClickProvider provider, Context context, AdRequestInfo adRequestInfo, boolean acceptSmartBanner) {
        this.provider = provider;
        this.context = context;
        this.adRequestInfo = adRequestInfo;
        this.acceptSmartBanner = acceptSmartBanner;
    }

    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            InterstitialLoader.this.loaded = true;
            InterstitialLoader.this.loadTracker.notifyAvailable();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            InterstitialLoader.this.loadTracker.notifyEvent(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            if (InterstitialLoader.this.callback != null) {
                InterstitialLoader.this.callback.onAdClicked(InterstitialLoader.this, false);
            }
        }
    };

    private AdSize adSize() throws UnsupportedBannerFormatException {
        switch (this.adRequestInfo) {
            case BANNER:
                return AdSize.BANNER;
            case LEADERBOARD:
                return AdSize.LEADERBOARD;
            case MREC:
                return AdSize.MEDIUM_RECTANGLE;
            default:
                if (this.acceptSmartBanner) {
                    return AdSize.SMART_BANNER;
                }
                throw new UnsupportedBannerFormatException(this, this.adRequestInfo);
        }
    }

    @Override
    public MediationProvider getProvider() {
        return this.provider;
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.loadTracker.delegate = listener;
    }

    @Override
    public void setParams(AdParams params) {
    }

    @Override
    public void setCallback(MediationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setConfig(JSONObject config) throws NetworkConfigException {
        if (config == null) {
            throw new NullDynamicConfigException(this.provider.getName());
        }
        this.config = new AdMobConfig(config);
    }

    @Override
    public boolean shouldRetry(int errorCode) {
        return false;
    }

    @Override
    public AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public void loadAd() throws UnsupportedBannerFormatException {
        this.loaded = false;
        BannerDimensions dimensions = getDimensions();
        this.adView = new PublisherAdView(this.context);
        this.adView.setAdUnitId(this.config.adUnitId);
        this.adView.setAdSizes(adSize());
        this.adView.setLayoutParams(new ViewGroup.LayoutParams(dimensions.width, dimensions.height));
        this.adView.setAdListener(this.adListener);
        this.adView.loadAd(this.provider.createAdRequestBuilder().buildRequest());
    }

    @Override
    public boolean isReady() {
        return this.adView != null && this.loaded;
    }

    @Override
    public void destroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = null;
    }

    @Override
    public BannerDimensions getDimensions() throws UnsupportedBannerFormatException {
        AdSize size = adSize();
        return new BannerDimensions(size.getWidthInPixels(this.context), size.getHeightInPixels(this.context));
    }

    @Override
    public View getView() {
        return this.adView;
    }
}
