package com.torvanix.banner.unitgroup.api;

import android.content.Context;
import android.view.View;

import com.torvanix.core.common.BaseAdAdapter;

import java.util.Map;

/**
 * Base of the banner adapters of the networks: they load a banner view and report to the
 * listener given.
 */
public abstract class CustomBannerAdapter extends BaseAdAdapter {
    /**
     * Report on the main thread: the view adds the banner to its hierarchy inside
     * onBannerAdLoaded.
     */
    public abstract void loadBannerAd(Context context, Map<String, Object> serverExtras, CustomBannerListener listener);

    /**
     * Read once the load succeeded; it is added to fill the container.
     */
    public abstract View getBannerView();
}
