/*
 * Loads and shows interstitial ads for one unit id. getInstance keeps one loader per unit in the
 * registry of BaseAdLoader. loadAd asks the base class for ad sources and, once the strategy
 * arrives, starts an InterstitialAdRequest and records it as the current request. show later takes
 * a ready item from AdCacheManager, does the shown bookkeeping and hands display to its
 * CustomInterstitialAdapter, with an InterstitialEventDispatcher attached for show-time events.
 * startLoadTimer builds the interstitial LoadTimer.
 */
package com.torvanix.interstitial.loader;

import android.app.Activity;
import android.content.Context;

import com.torvanix.api.AdError;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.AdCacheManager;
import com.torvanix.core.BaseAdLoader;
import com.torvanix.core.model.AdCacheItem;
import com.torvanix.core.model.TrackingInfo;
import com.torvanix.core.tracking.AgentTracker;
import com.torvanix.interstitial.api.TorvaNixInterstitialListener;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.List;
import java.util.Map;

public class InterstitialAdLoader extends BaseAdLoader {
    public static final String TAG = InterstitialAdLoader.class.getSimpleName();

    public static InterstitialAdLoader getInstance(Context context, String mUnitId) {
        BaseAdLoader loader;
        loader = BaseAdLoader.getLoader(mUnitId);
        // A loader of another type registered under the same unit id is replaced, so the cast on
        // return cannot fail.
        if (!(loader instanceof InterstitialAdLoader)) {
            loader = new InterstitialAdLoader(context, mUnitId);
            BaseAdLoader.putLoader(mUnitId, loader);
        }
        // Runs for new and reused loaders alike, so a registered loader picks up the caller's
        // latest context.
        loader.refreshContext(context);
        return (InterstitialAdLoader) loader;
    }

    /**
     * Private, so instances come only through getInstance and are always registered.
     */
    private InterstitialAdLoader(Context context, String mUnitId) {
        super(context, mUnitId);
    }

    public final void show(Context context, InterstitialEventDispatcher listener) {

        // Returns silently when the unit is not ready; no listener callback is made on this path.
        if (!isReadyToShow(context, true)) {
            return;
        }


        AdCacheManager adcacheManger = AdCacheManager.getInstance();

        AdCacheItem adCacheItem = adcacheManger.getCacheItem(context, unitId, adFormat);
        if (adCacheItem == null) {
            return;
        }

        //Ready
        if (adCacheItem.getAdapter() instanceof CustomInterstitialAdapter) {
            // The showing mark and the cache manager's shown notice both happen before the
            // adapter's show call.
            markShowing(adCacheItem);
            onShowStarted();
            adcacheManger.notifyShown(applicationContext, adCacheItem);
            CustomInterstitialAdapter adapter = (CustomInterstitialAdapter) adCacheItem.getAdapter();
            // A non-activity context leaves the adapter's activity untouched.
            if (context instanceof Activity) {
                adapter.refreshActivityContext((Activity) context);
            }
            TrackingInfo trackingInfo = adCacheItem.getAdapter().getTrackingInfo();
            if (trackingInfo != null) {
                // Stamps the loader's current showId onto the adapter's tracking info before event
                // code 13 is recorded with it.
                trackingInfo.showId = showId;
            }
            AgentTracker.getInstance(applicationContext).track(13, trackingInfo);


            // The dispatcher is attached before show so events raised during show reach it.
            adapter.setCustomInterstitialEventListener(listener);
            adapter.show(context);
        }
    }

    // Empty hooks without callers
    private static void noOp() {
    }

    private static void doNothing() {
    }

    private static void idle() {
    }

    public final void loadAd(final Context context, final boolean fromAutoLoad, Map<String, String> placementExtraInfo, final TorvaNixInterstitialListener listener) {
        requestAdSources(applicationContext, "", unitId, fromAutoLoad, placementExtraInfo, new BaseAdLoader.LoadCallback() {
            @Override
            public final void onStrategyLoaded(String requestId, AdUnitConfig unitConfig, List<AdUnitConfig.AdapterSpec> list) {
                // The request gets the caller's context rather than applicationContext, and
                // receives the same listener that this callback also notifies.
                InterstitialAdRequest loadRequest = new InterstitialAdRequest(context);
                loadRequest.listener = listener;
                loadRequest.setAdFormat(InterstitialAdLoader.this.adFormat);
                loadRequest.setFromAutoLoad(fromAutoLoad);
                loadRequest.loadWithUnitGroup(InterstitialAdLoader.this.unitId, requestId, unitConfig, list);
                // The request is stored under its requestId and becomes currentRequest only after
                // its load has been started.
                InterstitialAdLoader.this.requestMap.put(requestId, loadRequest);
                InterstitialAdLoader.this.currentRequest = loadRequest;
            }

            @Override
            public final void onAdLoaded() {
                if (listener !=null){
                    listener.onInterstitialAdLoaded();
                }
            }

            @Override
            public final void onAdLoadFailed(AdError adTorvaNixError) {
                if (listener !=null){
                    listener.onInterstitialAdLoadFail(adTorvaNixError);
                }
            }
        });
    }

    @Override
    public final void startLoadTimer(AdUnitConfig.AdapterSpec adapterSpec, TrackingInfo trackingInfo) {
        // The adapter spec's timeout is used as both duration and interval; a 3000 ms timeout
        // gives a 3000 ms timer with a 3000 ms interval.
        loadTimer = new LoadTimer(adapterSpec.getTimeout(), adapterSpec.getTimeout(), adapterSpec, trackingInfo);
        loadTimer.start();
    }
}
