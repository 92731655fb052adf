/*
 * Connects ad unit configuration to adapters. resolveAdapter builds the adapter named in an
 * AdapterSpec, and loadAd passes a load request to that adapter through the TaskManager. Anything
 * the adapter throws becomes a failure callback on the same listener.
 */
package com.torvanix.rewardvideo.loader;

import android.app.Activity;

import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.config.AdUnitConfig;
import com.jc.jinchanlib.common.task.TaskManager;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.HashMap;

public final class RewardVideoLoader {
    private RewardVideoLoader() {

    }

    public static CustomRewardVideoAdapter resolveAdapter(AdUnitConfig.AdapterSpec spec) {
        // Any exception from instantiation, such as an unknown or wrong-typed class name, is
        // printed and becomes null, so callers must check for null.
        try {
            CustomRewardVideoAdapter rewardVideoAdapterByName = AdapterInstantiator.createAdapterByName(spec.adapterClassName);
            return rewardVideoAdapterByName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static void loadAd(final Activity activity, final CustomRewardVideoAdapter adapter, final HashMap<String, Object> pMap, final TorvaNixMediationSetting pSetting, final CustomRewardVideoListener listener) {

        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public final void run() {
                try {
                    adapter.loadRewardVideoAd(activity, pMap, pSetting, listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    AdError pError = ErrorCode.getErrorCode("2006", "", e.getMessage());
                    listener.onRewardedVideoAdFailed(adapter, pError);
                }
            }
        });

    }
}
