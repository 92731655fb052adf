package com.torvanix.core;

import android.content.Context;
import android.util.Log;

import com.jc.jinchanlib.common.task.TaskManager;
import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.common.SdkConstants;
import com.torvanix.core.common.SdkContext;
import com.torvanix.core.model.AdCacheItem;
import com.torvanix.core.model.TrackingInfo;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One loader per ad unit: asks the server for the unit's strategy, hands it to a request of the
 * format's own type, and shows what the cache holds.
 */
public abstract class BaseAdLoader {
    /**
     * One loader per unit id; putLoader replaces any earlier one. BaseAdRequest finds its loader
     * here for the LoadTimer.
     */
    private static final Map<String, BaseAdLoader> loaders = new ConcurrentHashMap<>();

    protected final String unitId;
    protected Context applicationContext;
    protected String adFormat;
    protected String showId;
    protected final Map<String, BaseAdRequest> requestMap = new ConcurrentHashMap<>();
    protected BaseAdRequest currentRequest;
    protected BaseLoadTimer loadTimer;

    public interface LoadCallback {
        /**
         * The unit's strategy came; the format's request takes it from here.
         */
        void onStrategyLoaded(String requestId, AdUnitConfig unitConfig, List<AdUnitConfig.AdapterSpec> list);

        /**
         * An ad of the unit is already loaded.
         */
        void onAdLoaded();

        void onAdLoadFailed(AdError adError);
    }

    protected BaseAdLoader(Context context, String unitId) {
        this.unitId = unitId;
        refreshContext(context);
    }

    public static BaseAdLoader getLoader(String unitId) {
        return loaders.get(unitId);
    }

    public static void putLoader(String unitId, BaseAdLoader loader) {
        loaders.put(unitId, loader);
    }

    public void refreshContext(Context context) {
        // Only the application context is kept, so a loader that outlives an activity doesn't hold
        // it.
        applicationContext = context.getApplicationContext();
    }

    public boolean isReadyToShow(Context context, boolean forShow) {
        // Before any strategy arrives adFormat is null, so the key looked up is "<unitId>_null"
        // and nothing is found.
        boolean ready = AdCacheManager.getInstance().getCacheItem(context, unitId, adFormat) != null;
        if (!ready && forShow) {
            Log.w(SdkConstants.TAG, "unit " + unitId + ": no ad ready to show");
        }
        return ready;
    }

    protected void markShowing(AdCacheItem adCacheItem) {
        // Example: loaded at 1000 ms and shown at 4500 ms logs "loaded 3500 ms ago".
        adCacheItem.getAdapter().log("show", "start", "loaded " + (System.currentTimeMillis() - adCacheItem.getLoadTime()) + " ms ago");
    }

    protected void onShowStarted() {
        // A fresh id for each show.
        showId = UUID.randomUUID().toString();
    }

    /**
     * Answers at once when an ad is cached; else fetches the strategy off the main thread and
     * calls back on it.
     */
    protected void requestAdSources(Context context, String placementId, final String unitId, boolean fromAutoLoad, Map<String, String> placementExtraInfo, final LoadCallback callback) {
        // A cached ad answers synchronously, on the caller's thread, without a server request.
        if (isReadyToShow(context, false)) {
            callback.onAdLoaded();
            return;
        }
        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdUnitConfig config = AdUnitConfig.load(unitId);
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the main thread before the callback, so later cache lookups
                            // use the format the server gave.
                            adFormat = config.format;
                            // A new request id for each strategy fetched.
                            callback.onStrategyLoaded(UUID.randomUUID().toString(), config, config.adapterSpecs);
                        }
                    });
                } catch (final Exception e) {
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAdLoadFailed(ErrorCode.getErrorCode(ErrorCode.serverError, "", String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates (and starts) this.loadTimer, which loads the source and bounds its load time.
     */
    public abstract void startLoadTimer(AdUnitConfig.AdapterSpec adapterSpec, TrackingInfo trackingInfo);
}
