package com.torvanix.interstitial.loader.helper;

import android.content.Context;

import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;

import java.util.HashMap;

public final class InterstitialLoadHelper {
    private InterstitialLoadHelper() {
    }

    /**
     * Starts the adapter's load; an adapter that throws is reported as failed ("2002").
     */
    public static void load(Context context, CustomInterstitialAdapter adapter, HashMap<String, Object> serviceExtras, TorvaNixMediationSetting mediationSetting, CustomInterstitialListener listener) {
        // Throwable is caught, Errors included, so an adapter that throws while starting becomes a
        // load failure on listener instead of propagating.
        try {
            adapter.loadInterstitialAd(context, serviceExtras, mediationSetting, listener);
        } catch (Throwable e) {
            listener.onInterstitialAdLoadFail(adapter, ErrorCode.getErrorCode(ErrorCode.adapterError, "", String.valueOf(e)));
        }
    }
}
