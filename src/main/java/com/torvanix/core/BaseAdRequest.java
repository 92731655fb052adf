package com.torvanix.core;

import android.content.Context;

import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.common.BaseAdAdapter;
import com.torvanix.core.common.constant.LogConst;
import com.torvanix.core.model.TrackingInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One load of a unit: tries the strategy's sources in order until one loads (the ad goes to the
 * cache) or all failed. A source with a timeout loads under the loader's LoadTimer; one without
 * goes to startAdapter. Runs on the main thread.
 */
public abstract class BaseAdRequest {
    /**
     * Weak so a pending request doesn't keep an activity alive; get() may be null by the time a
     * source loads.
     */
    protected final WeakReference<Context> contextRef;
    /**
     * Keyed by network firm id.
     */
    protected Map<Integer, TorvaNixMediationSetting> mediationSettings;
    protected boolean hasFinished;
    private String adFormat;
    private boolean fromAutoLoad;
    private String unitId;
    private String requestId;
    private AdUnitConfig unitConfig;
    private List<AdUnitConfig.AdapterSpec> adapterSpecs;
    /**
     * Index of the next source; it only grows, so no source is tried twice in one request.
     */
    private int nextSpec;
    private BaseAdAdapter currentAdapter;
    private AdError lastError;

    protected BaseAdRequest(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setFromAutoLoad(boolean fromAutoLoad) {
        this.fromAutoLoad = fromAutoLoad;
    }

    protected void startLoad(String unitId, String requestId, AdUnitConfig unitConfig, List<AdUnitConfig.AdapterSpec> adapterSpecs) {
        this.unitId = unitId;
        this.requestId = requestId;
        this.unitConfig = unitConfig;
        this.adapterSpecs = adapterSpecs;
        loadNext();
    }

    private void loadNext() {
        if (nextSpec >= adapterSpecs.size()) {
            onAdLoadFailed(lastError != null ? lastError : ErrorCode.getErrorCode(ErrorCode.noAdapterError, "", ""));
            hasFinished = true;
            return;
        }
        // Advanced before the adapter is built, so a class that fails to instantiate isn't
        // retried.
        AdUnitConfig.AdapterSpec spec = adapterSpecs.get(nextSpec++);
        BaseAdAdapter adapter;
        try {
            adapter = (BaseAdAdapter) spec.newAdapter();
        } catch (Exception e) {
            lastError = ErrorCode.getErrorCode(ErrorCode.adapterError, "", spec.adapterClassName + ": " + e);
            loadNext();
            return;
        }
        TrackingInfo trackingInfo = new TrackingInfo(requestId, unitId, unitConfig, spec, fromAutoLoad);
        adapter.setSource(spec, trackingInfo);
        currentAdapter = adapter;
        BaseAdLoader loader = BaseAdLoader.getLoader(unitId);
        // A timeout above zero with a registered loader goes through the loader's LoadTimer, which
        // bounds the load; otherwise the adapter starts directly with the spec's extras.
        if (spec.getTimeout() > 0 && loader != null) {
            // Must leave loader.loadTimer set, because the next line uses it at once.
            loader.startLoadTimer(spec, trackingInfo);
            loader.loadTimer.load(contextRef.get(), this, adapter);
        } else {
            startAdapter(adapter, spec, AdUnitConfig.parseServiceExtras(spec));
        }
    }

    protected void onAdapterLoaded(BaseAdAdapter adapter, List bidResponses) {
        // Drops late callbacks from a source already given up on, or any after the request ended.
        if (hasFinished || adapter != currentAdapter) {
            return;
        }
        adapter.log(LogConst.ACTION_LOAD, LogConst.STATUS_SUCCESS, "");
        // Cached first, so the ad is ready before onAdLoaded is told.
        AdCacheManager.getInstance().addCache(unitId, adFormat, adapter);
        onAdLoaded();
        hasFinished = true;
    }

    protected void onAdapterLoadFailed(BaseAdAdapter adapter, AdError adError) {
        if (hasFinished || adapter != currentAdapter) {
            return;
        }
        // printStackTrace returns the error's text for the log.
        adapter.log(LogConst.ACTION_LOAD, LogConst.STATUS_FAIL, adError.printStackTrace());
        lastError = adError;
        // Each failure recurses into the next source until one loads or the list ends.
        loadNext();
    }

    public abstract void startAdapter(BaseAdAdapter adapter, AdUnitConfig.AdapterSpec adapterSpec, HashMap<String, Object> serviceExtras);

    public abstract void onAdLoaded();

    public abstract void onAdLoadFailed(AdError adError);
}
