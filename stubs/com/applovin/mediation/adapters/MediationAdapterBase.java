// Stand-in for AppLovin MAX's adapter base class (outside ad SDK, not rebuilt): logging, the
// wrapping SDK and the reward that MAX configures before a rewarded show.
package com.applovin.mediation.adapters;

import android.util.Log;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk wrappingSdk;
    private MaxReward reward = MaxReward.createDefault();

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.wrappingSdk = sdk;
    }

    protected AppLovinSdk getWrappingSdk() {
        return wrappingSdk;
    }

    protected void log(String message) {
        Log.d("MediationAdapter", getClass().getSimpleName() + ": " + message);
    }

    /** Throws when a class the adapter needs is missing from the app. */
    protected static void checkExistence(Class<?>... classes) {
        for (Class<?> c : classes) {
            c.getName();
        }
    }

    /** Reads the reward from the "reward_amount"/"reward_label" server parameters. */
    protected void configureReward(MaxAdapterResponseParameters parameters) {
        android.os.Bundle p = parameters.getServerParameters();
        reward = p.containsKey("reward_amount")
                ? MaxReward.create(p.getInt("reward_amount"), p.getString("reward_label", ""))
                : MaxReward.createDefault();
    }

    protected MaxReward getReward() {
        return reward;
    }
}
