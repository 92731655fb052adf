package com.torvanix.interstitial.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.core.common.BaseAdAdapter;

import java.util.Map;

/**
 * Base of the interstitial adapters of the networks: they load, report the load to
 * mLoadListener and the shown ad's events to mImpressListener.
 */
public abstract class CustomInterstitialAdapter extends BaseAdAdapter {
    /**
     * Each listener is null after its clear method, so a subclass that reports after that point
     * has to check for null first.
     */
    protected CustomInterstitialListener mLoadListener;
    protected CustomInterstitialEventListener mImpressListener;

    public abstract void loadInterstitialAd(Context context, Map<String, Object> serverExtras, TorvaNixMediationSetting mediationSetting, CustomInterstitialListener customInterstitialListener);

    public abstract void show(Context context);

    /**
     * The activity the ad will show over; networks that keep one override this.
     */
    public void refreshActivityContext(Activity activity) {
    }

    public void setCustomInterstitialEventListener(CustomInterstitialEventListener listener) {
        mImpressListener = listener;
    }

    public void clearLoadListener() {
        mLoadListener = null;
    }

    public void clearImpressionListener() {
        mImpressListener = null;
    }
}
