package com.torvanix.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.core.common.BaseAdAdapter;

import java.util.Map;

/**
 * Base of the rewarded video adapters of the networks: they load, report the load to the
 * CustomRewardVideoListener given, and the shown video's events to mImpressionListener.
 */
public abstract class CustomRewardVideoAdapter extends BaseAdAdapter {
    /**
     * Null until setRewardedVideoEventListener; TorvaNixRewardVideoAd sets it just before show.
     */
    protected CustomRewardedVideoEventListener mImpressionListener;
    protected String mUserId;
    protected String mUserData;

    /**
     * The load listener is passed per call, not kept in a field here, so a subclass that reports
     * later must keep it.
     */
    public abstract void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtras, TorvaNixMediationSetting mediationSetting, CustomRewardVideoListener customRewardVideoListener);

    public abstract void show(Activity activity);

    public void setRewardedVideoEventListener(CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
    }

    /**
     * The user the reward is for, and the app's own data for the network's reward callback.
     */
    public void setUserData(String userId, String userData) {
        // Stored as given; either may be null when the app never set them.
        mUserId = userId;
        mUserData = userData;
    }
}
