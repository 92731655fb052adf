package com.safedk.android.analytics.anr;

import com.safedk.android.analytics.NetworkStateManager;

import org.json.JSONException;
import org.json.JSONObject;

/** What a crash report tells of the SDK interstitial that may have caused the crash. */
public class InterstitialReport {
    private final long durationMillis;
    private final String classOnDisplay;
    private final String foregroundPackage;
    private final boolean isLastActive;
    private final boolean isActivityOrphan;
    private final String foregroundActivityClass;
    private final String creativeId;
    private final boolean onMainThread;
    private final int timesActivityLaunched;
    private final boolean isExactMatch;
    private final boolean isFallback;
    private NetworkStateManager.NetworkTechnologyType networkType;
    private String foregroundActivity;

    public InterstitialReport(long durationMillis, String classOnDisplay, String foregroundPackage, boolean isLastActive,
                              boolean isActivityOrphan, String foregroundActivityClass, String creativeId, boolean onMainThread,
                              int timesActivityLaunched, boolean isExactMatch, boolean isFallback) {
        this.durationMillis = durationMillis;
        this.classOnDisplay = classOnDisplay;
        this.foregroundPackage = foregroundPackage;
        this.isLastActive = isLastActive;
        this.isActivityOrphan = isActivityOrphan;
        this.foregroundActivityClass = foregroundActivityClass;
        this.creativeId = creativeId;
        this.onMainThread = onMainThread;
        this.timesActivityLaunched = timesActivityLaunched;
        this.isExactMatch = isExactMatch;
        this.isFallback = isFallback;
    }

    public void setNetworkType(NetworkStateManager.NetworkTechnologyType networkType) {
        this.networkType = networkType;
    }

    public void setForegroundActivity(String foregroundActivity) {
        this.foregroundActivity = foregroundActivity;
    }

    /**
     * Android's JSONObject.put drops a key whose value is null, so unset fields are missing from
     * the report rather than sent as null. Any earlier "INTERSTITIAL" entry is replaced.
     */
    public void addToReport(JSONObject report) throws JSONException {
        JSONObject interstitial = new JSONObject();
        interstitial.put("DURATION_MILLIS", durationMillis);
        interstitial.put("CLASS_ON_DISPLAY", classOnDisplay);
        interstitial.put("FOREGROUND_PACKAGE", foregroundPackage);
        interstitial.put("IS_LAST_ACTIVE", isLastActive);
        interstitial.put("IS_ACTIVITY_ORPHAN", isActivityOrphan);
        interstitial.put("FOREGROUND_ACTIVITY_CLASS", foregroundActivityClass);
        interstitial.put("CREATIVE_ID", creativeId);
        interstitial.put("ON_MAIN_THREAD", onMainThread);
        interstitial.put("TIMES_ACTIVITY_LAUNCHED", timesActivityLaunched);
        interstitial.put("IS_EXACT_MATCH", isExactMatch);
        interstitial.put("IS_FALLBACK", isFallback);
        interstitial.put("NETWORK_TYPE", networkType == null ? null : networkType.name());
        interstitial.put("FOREGROUND_ACTIVITY", foregroundActivity);
        report.put("INTERSTITIAL", interstitial);
    }
}
