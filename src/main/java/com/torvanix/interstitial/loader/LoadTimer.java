/*
 * Interstitial form of BaseLoadTimer: ticks are ignored, and loadAdapter starts a custom
 * interstitial adapter through InterstitialLoadHelper and reports its outcome back to the base
 * timer.
 */
package com.torvanix.interstitial.loader;

import android.content.Context;

import com.torvanix.api.AdError;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.BaseLoadTimer;
import com.torvanix.core.common.BaseAdAdapter;
import com.torvanix.core.model.TrackingInfo;
import com.torvanix.interstitial.loader.helper.InterstitialLoadHelper;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;

public final class LoadTimer extends BaseLoadTimer {

    /**
     * 屏蔽的方法
     */
    @Override
    public void onTick(long m) {
    }

    /**
     * 正常加载时长
     */
    public LoadTimer(long millisInFuture, long countDownInterval, AdUnitConfig.AdapterSpec adapterSpec, TrackingInfo trackingInfo) {
        super(millisInFuture, countDownInterval, adapterSpec, trackingInfo);
    }

    @Override
    protected final void loadAdapter(final Context context, final long time, BaseAdAdapter p) {

        // Any adapter that is not a CustomInterstitialAdapter throws ClassCastException here.
        final CustomInterstitialAdapter adapter = (CustomInterstitialAdapter) p;
        p.getmUnitgroupInfo();
        // Service extras are parsed from the adapter's unit group info, and no mediation setting
        // is passed, unlike in InterstitialAdRequest.
        InterstitialLoadHelper.load(context, adapter, AdUnitConfig.parseServiceExtras(p.getmUnitgroupInfo()), null, new CustomInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded(CustomInterstitialAdapter adapter) {
                // Success reports the application context and the time given to loadAdapter, with
                // a null final argument.
                onAdapterLoaded(context.getApplicationContext(), time, adapter, null);
            }

            @Override
            public void onInterstitialAdLoadFail(CustomInterstitialAdapter adapter, AdError error) {
                onAdapterLoadFailed(adapter, error);
            }
        });
    }
}
