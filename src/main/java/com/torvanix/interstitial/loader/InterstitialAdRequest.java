/*
 * Runs one interstitial load over the adapter specs given to the base request, starting each
 * custom interstitial adapter through InterstitialLoadHelper and feeding its result back to
 * BaseAdRequest. The public listener, set directly by the loader, gets at most one final loaded or
 * failed callback.
 */
package com.torvanix.interstitial.loader;

import android.content.Context;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.BaseAdRequest;
import com.torvanix.core.common.BaseAdAdapter;
import com.torvanix.interstitial.api.TorvaNixInterstitialListener;
import com.torvanix.interstitial.loader.helper.InterstitialLoadHelper;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;

import java.util.HashMap;
import java.util.List;

public final class InterstitialAdRequest extends BaseAdRequest {

    TorvaNixInterstitialListener listener;

    protected InterstitialAdRequest(Context context) {
        super(context);
    }

    /**
     * Thin entry point the loader calls; the actual work is in startLoad of the base class.
     */
    protected final void loadWithUnitGroup(String unitId, String requestId, AdUnitConfig unitConfig, List<AdUnitConfig.AdapterSpec> adapterSpecs) {
        super.startLoad(unitId, requestId, unitConfig, adapterSpecs);
    }

    private void setListener(TorvaNixInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public final void startAdapter(
            BaseAdAdapter adapter,
            AdUnitConfig.AdapterSpec adapterSpec,
            HashMap<String, Object> serviceExtras) {
        // Adapters of any other type are skipped, with no load started and no result reported
        // here.
        if (adapter instanceof CustomInterstitialAdapter) {
            TorvaNixMediationSetting ms = null;
            if (mediationSettings != null) {
                // Settings are keyed by network firm id boxed to Integer; ms stays null when there
                // is no settings map or no entry for that id.
                ms = mediationSettings.get(
                        Integer.valueOf(adapterSpec.networkFirmId));
            }
            InterstitialLoadHelper.load(
                    contextRef.get(),
                    (CustomInterstitialAdapter) adapter,
                    serviceExtras,
                    ms,
                    loadListener);
        }
    }

    /**
     * Each outcome first detaches this listener from the adapter, then goes to the base request; a
     * success passes a null list.
     */
    private CustomInterstitialListener loadListener = new CustomInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded(CustomInterstitialAdapter adapter) {
            if (adapter != null) {
                adapter.clearLoadListener();
            }

            onAdapterLoaded((BaseAdAdapter) adapter, (List) null);
        }

        @Override
        public void onInterstitialAdLoadFail(CustomInterstitialAdapter adapter, AdError adTorvaNixError) {
            if (adapter != null) {
                adapter.clearLoadListener();
            }
            onAdapterLoadFailed(adapter, adTorvaNixError);
        }
    };

    @Override
    public final void onAdLoaded() {
        // Once hasFinished is set, late results are dropped.
        if (hasFinished) return;

        if (listener != null) {
            listener.onInterstitialAdLoaded();
        }
        // Clearing the listener means any later loaded or failed call finds it null, so the caller
        // hears at most once.
        listener = null;

    }

    @Override
    public final void onAdLoadFailed(AdError adError) {

        if (hasFinished) return;

        if (listener != null) {
            listener.onInterstitialAdLoadFail(adError);
        }
        listener = null;

    }

}
