package com.bribetra.sdk.mediation.tapjoy;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import org.json.JSONObject;

/**
 * A Tapjoy rewarded placement, loaded like the interstitial; a video played to its end earns the
 * reward.
 */
final class TapjoyRewardedAd implements RewardedAdapter {

    Activity activity = null;
    final TapjoyPlacementHandler placementHandler = new TapjoyPlacementHandler(this);
    RewardCallback listener = null;
    private final TapjoyNetworkAdapter adapter;
    private TapjoyPlacementConfig config = null;
    private TJPlacement placement = null;

    TapjoyRewardedAd(TapjoyNetworkAdapter adapter) {
        this.adapter = adapter;
    }

    private final TJPlacementListener placementListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            TapjoyRewardedAd.this.placementHandler.notifyNoContent(tjPlacement);
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            TapjoyRewardedAd.this.placementHandler.notifyFailure(tjError);
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            TapjoyRewardedAd.this.placementHandler.notifyReady();
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            if (TapjoyRewardedAd.this.listener != null) {
                TapjoyRewardedAd.this.listener.onAdShown();
            }
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            if (TapjoyRewardedAd.this.listener != null) {
                TapjoyRewardedAd.this.listener.onAdClosed(TapjoyRewardedAd.this);
            }
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest request, String productId) {
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest request, String itemId, int quantity) {
        }
    };

    private final TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {
        }

        @Override
        public void onVideoError(TJPlacement tjPlacement, String message) {
            if (TapjoyRewardedAd.this.listener != null) {
                TapjoyRewardedAd.this.listener.onAdShowFailed(TapjoyRewardedAd.this,
                        new AdError2(TapjoyRewardedAd.this, AdError2.AdEventType.INTERNAL_ERROR, message));
            }
        }

        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            if (TapjoyRewardedAd.this.listener != null) {
                TapjoyRewardedAd.this.listener.onUserRewarded();
            }
        }
    };

    @Override
    public MediationProvider getProvider() {
        return this.adapter;
    }

    @Override
    public void checkIntegration() {
        new AdLoadController(this, this.activity).start();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.placementHandler.callback = listener;
    }

    @Override
    public void setParams(AdParams params) {
    }

    @Override
    public void setListener(RewardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setConfig(JSONObject configJson) throws NetworkConfigException {
        if (configJson == null) {
            throw new NullDynamicConfigException("Tapjoy");
        }
        this.config = new TapjoyPlacementConfig(configJson);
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
    public void loadAd() {
        this.adapter.initializer.connect(this.activity.getApplicationContext(), this.adapter.config.sdkKey);
        this.placement = Tapjoy.getPlacement(this.config.placementName, this.placementListener);
        this.placement.setMediationName("BribeTra");
        this.placement.setAdapterVersion("2.7.7");
        this.placement.setVideoListener(this.videoListener);
        this.adapter.initializer.requestPlacement(this.placement);
    }

    @Override
    public boolean isReady() {
        return this.placement != null && this.placement.isContentReady();
    }

    @Override
    public void show() {
        this.placement.showContent();
    }

    @Override
    public void destroy() {
        if (this.placement != null) {
            this.placement.setVideoListener(null);
            this.adapter.initializer.removePlacement(this.placement);
        }
        this.placement = null;
        this.activity = null;
    }
}
