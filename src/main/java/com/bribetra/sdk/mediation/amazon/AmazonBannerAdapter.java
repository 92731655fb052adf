package com.bribetra.sdk.mediation.amazon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.bribetra.sdk.model.BannerDimensions;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.network.error.UnsupportedBannerFormatException;

import org.json.JSONObject;

/**
 * An Amazon banner: one ad layout of a fixed size, loaded with the placement's targeting.
 */
final class AmazonBannerAdapter implements BannerAdapter {

    private final AmazonMediation provider;
    private final Context context;
    private final AdRequestInfo requestInfo;
    private final boolean closeOnClick;
    private AmazonAdConfig config;
    private AdLayout adLayout;
    private MediationCallback callback;
    /**
     * Load results go through this handler; setLoadListener stores the listener on it.
     */
    final AmazonAdErrorHandler loadHandler = new AmazonAdErrorHandler(this);

    AmazonBannerAdapter(AmazonMediation provider, Context context, AdRequestInfo requestInfo, boolean closeOnClick) {
        this.provider = provider;
        this.context = context;
        this.requestInfo = requestInfo;
        this.closeOnClick = closeOnClick;
    }

    /**
     * Load outcomes go to loadHandler; only expansion reaches the click callback.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            AmazonBannerAdapter.this.loadHandler.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            AmazonBannerAdapter.this.loadHandler.onAdError(adError);
        }

        @Override
        public void onAdExpanded(Ad ad) {
            // Expanding the banner counts as its click and carries closeOnClick; with no callback
            // set it is dropped.
            if (AmazonBannerAdapter.this.callback != null) {
                AmazonBannerAdapter.this.callback.onAdClicked(AmazonBannerAdapter.this, AmazonBannerAdapter.this.closeOnClick);
            }
        }

        // Collapse and dismiss report nothing.
        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
        }
    };

    @Override
    public MediationProvider getProvider() {
        return this.provider;
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.loadHandler.listener = listener;
    }

    @Override
    public void setParams(AdParams params) {
    }

    @Override
    public void setCallback(MediationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setConfig(JSONObject config) throws NullDynamicConfigException {
        // A placement with no config cannot be loaded, so this fails now, naming the network.
        if (config == null) {
            throw new NullDynamicConfigException(this.provider.getName());
        }
        this.config = new AmazonAdConfig(config);
    }

    @Override
    public boolean shouldRetry(int errorCode) {
        // Amazon load failures are never retried, whatever the code.
        return false;
    }

    @Override
    public AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public void loadAd() throws UnsupportedBannerFormatException {
        // Sizing comes first, so a responsive request throws before any layout is created.
        BannerDimensions dimensions = getDimensions();
        this.adLayout = new AdLayout(this.context);
        this.adLayout.setLayoutParams(new ViewGroup.LayoutParams(dimensions.width, dimensions.height));
        this.adLayout.setListener(this.listener);
        // setConfig must have run first; the stored config is passed on as it is.
        this.adLayout.loadAd(AmazonTargetingOptionsFactory.createTargetingOptions(this.config));
    }

    @Override
    public boolean isReady() {
        // True once a layout exists, even while it loads or after its load failed.
        return this.adLayout != null;
    }

    @Override
    public void destroy() {
        // Calling destroy again, or before loadAd, does nothing more.
        if (this.adLayout != null) {
            this.adLayout.destroy();
        }
        this.adLayout = null;
    }

    /** Amazon serves the fixed sizes only. */
    @Override
    public BannerDimensions getDimensions() throws UnsupportedBannerFormatException {
        if (this.requestInfo == AdRequestInfo.RESPONSIVE) {
            throw new UnsupportedBannerFormatException(this, this.requestInfo);
        }
        return this.requestInfo.toDimensions(this.context);
    }

    @Override
    public View getView() {
        // Null before loadAd and after destroy.
        return this.adLayout;
    }
}
