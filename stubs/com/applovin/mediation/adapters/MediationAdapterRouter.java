// Stand-in for AppLovin MAX's adapter router (outside ad SDK, not rebuilt): routes an SDK's
// shared callbacks to the MAX listeners registered per placement.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MediationAdapterRouter {
    private final Map<String, Map<MaxAdapter, MaxAdapterListener>> listeners = new LinkedHashMap<>();
    private final Set<MaxAdapter> showingAdapters = new HashSet<>();

    abstract void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                             MaxAdapter.OnCompletionListener onCompletionListener);

    protected void log(String message) {
        Log.d("MediationAdapterRouter", message);
    }

    public synchronized void addInterstitialAdapter(MaxAdapter adapter, MaxInterstitialAdapterListener listener, String placementId) {
        add(adapter, listener, placementId);
    }

    public synchronized void addRewardedAdapter(MaxAdapter adapter, MaxRewardedAdapterListener listener, String placementId) {
        add(adapter, listener, placementId);
    }

    private void add(MaxAdapter adapter, MaxAdapterListener listener, String placementId) {
        Map<MaxAdapter, MaxAdapterListener> m = listeners.get(placementId);
        if (m == null) {
            m = new LinkedHashMap<>();
            listeners.put(placementId, m);
        }
        m.put(adapter, listener);
    }

    public synchronized void addShowingAdapter(MaxAdapter adapter) {
        showingAdapters.add(adapter);
    }

    public synchronized void removeAdapter(MaxAdapter adapter, String placementId) {
        showingAdapters.remove(adapter);
        Map<MaxAdapter, MaxAdapterListener> m = listeners.get(placementId);
        if (m != null) {
            m.remove(adapter);
        }
    }

    private synchronized List<MaxAdapterListener> get(String placementId, boolean showingOnly) {
        List<MaxAdapterListener> out = new ArrayList<>();
        Map<MaxAdapter, MaxAdapterListener> m = listeners.get(placementId);
        if (m != null) {
            for (Map.Entry<MaxAdapter, MaxAdapterListener> e : m.entrySet()) {
                if (!showingOnly || showingAdapters.contains(e.getKey())) {
                    out.add(e.getValue());
                }
            }
        }
        return out;
    }

    public void onAdLoaded(String placementId) {
        for (MaxAdapterListener l : get(placementId, false)) {
            if (l instanceof MaxInterstitialAdapterListener) {
                ((MaxInterstitialAdapterListener) l).onInterstitialAdLoaded();
            } else {
                ((MaxRewardedAdapterListener) l).onRewardedAdLoaded();
            }
        }
    }

    public void onAdLoadFailed(String placementId, MaxAdapterError error) {
        for (MaxAdapterListener l : get(placementId, false)) {
            if (l instanceof MaxInterstitialAdapterListener) {
                ((MaxInterstitialAdapterListener) l).onInterstitialAdLoadFailed(error);
            } else {
                ((MaxRewardedAdapterListener) l).onRewardedAdLoadFailed(error);
            }
        }
    }

    public void onAdDisplayed(String placementId) {
        for (MaxAdapterListener l : get(placementId, true)) {
            if (l instanceof MaxInterstitialAdapterListener) {
                ((MaxInterstitialAdapterListener) l).onInterstitialAdDisplayed();
            } else {
                ((MaxRewardedAdapterListener) l).onRewardedAdDisplayed();
            }
        }
    }

    public void onAdDisplayFailed(String placementId, MaxAdapterError error) {
        for (MaxAdapterListener l : get(placementId, false)) {
            if (l instanceof MaxInterstitialAdapterListener) {
                ((MaxInterstitialAdapterListener) l).onInterstitialAdDisplayFailed(error);
            } else {
                ((MaxRewardedAdapterListener) l).onRewardedAdDisplayFailed(error);
            }
        }
    }

    public void onAdClicked(String placementId) {
        for (MaxAdapterListener l : get(placementId, true)) {
            if (l instanceof MaxInterstitialAdapterListener) {
                ((MaxInterstitialAdapterListener) l).onInterstitialAdClicked();
            } else {
                ((MaxRewardedAdapterListener) l).onRewardedAdClicked();
            }
        }
    }

    public void onAdHidden(String placementId) {
        for (MaxAdapterListener l : get(placementId, true)) {
            if (l instanceof MaxInterstitialAdapterListener) {
                ((MaxInterstitialAdapterListener) l).onInterstitialAdHidden();
            } else {
                ((MaxRewardedAdapterListener) l).onRewardedAdHidden();
            }
        }
    }

    public void onRewardedAdVideoStarted(String placementId) {
        for (MaxAdapterListener l : get(placementId, true)) {
            ((MaxRewardedAdapterListener) l).onRewardedAdVideoStarted();
        }
    }

    public void onRewardedAdVideoCompleted(String placementId) {
        for (MaxAdapterListener l : get(placementId, true)) {
            ((MaxRewardedAdapterListener) l).onRewardedAdVideoCompleted();
        }
    }

    public void onUserRewarded(String placementId, MaxReward reward) {
        for (MaxAdapterListener l : get(placementId, true)) {
            ((MaxRewardedAdapterListener) l).onUserRewarded(reward);
        }
    }

    /** The reward configured on the adapter that shows this placement. */
    public synchronized MaxReward getReward(String placementId) {
        Map<MaxAdapter, MaxAdapterListener> m = listeners.get(placementId);
        if (m != null) {
            for (MaxAdapter a : m.keySet()) {
                if (showingAdapters.contains(a) && a instanceof MediationAdapterBase) {
                    return ((MediationAdapterBase) a).getReward();
                }
            }
        }
        return MaxReward.createDefault();
    }
}
