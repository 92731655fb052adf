package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.os.SystemClock;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.Creative;
import com.safedk.android.utils.SdksMapping;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the SDKs' full-screen (interstitial) activities as the activity tracker sees them: the
 * one showing now, and the last one shown with when.
 */
public class InterstitialFinder {

    /**
     * The count is per activity class for the whole process and grows on every resume, so
     * returning to the same interstitial counts again.
     */
    private final Map<String, Integer> launchCounts = new ConcurrentHashMap<>();
    private volatile InterstitialActivity current;
    private volatile InterstitialActivity last;
    private volatile long lastInterstitialTime;
    private volatile long displayTime;

    /** An activity came to the front after foregroundActivityClass; an SDK activity is an interstitial. */
    public void onActivityResumed(Activity activity, String foregroundActivityClass) {
        String className = activity.getClass().getName();
        String sdkPackage = SdksMapping.getSdkPackageByClass(className);
        if (sdkPackage == null) {
            return;
        }
        int launches = launchCounts.merge(className, 1, Integer::sum);
        CreativeInfo creativeInfo = CreativeInfoManager.getCreativeInfo(sdkPackage);
        // The creative is the SDK's latest prefetched one at the moment of the resume, or null
        // when the SDK has none yet.
        current = last = new InterstitialActivity(sdkPackage, className, activity.isTaskRoot(), launches,
                foregroundActivityClass, creativeInfo == null ? null : creativeInfo.getCreative());
        // elapsedRealtime keeps counting through sleep and ignores clock changes, so later
        // differences are real durations.
        displayTime = lastInterstitialTime = SystemClock.elapsedRealtime();
    }

    public void onActivityPaused(Activity activity) {
        InterstitialActivity shown = current;
        // A pause of any other activity leaves the current interstitial in place.
        if (shown != null && shown.activityClassName.equals(activity.getClass().getName())) {
            current = null;
            // The interstitial was seen until this moment, so the last-seen time moves forward
            // too. displayTime keeps the time it was resumed.
            lastInterstitialTime = SystemClock.elapsedRealtime();
        }
    }

    public InterstitialActivity getCurrentInterstitial() {
        return current;
    }

    public InterstitialActivity getLastInterstitial() {
        return last;
    }

    /** elapsedRealtime when an interstitial was last seen, 0 if none was. */
    public long getLastInterstitialTime() {
        return lastInterstitialTime;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public String getInterstitialActivityName() {
        InterstitialActivity shown = last;
        return shown == null ? null : shown.activityClassName;
    }

    public static class InterstitialActivity {
        private final String sdkPackage;
        private final String activityClassName;
        private final boolean orphan;
        private final int launchCount;
        private final String foregroundActivityClass;
        private final Creative creative;

        InterstitialActivity(String sdkPackage, String activityClassName, boolean orphan, int launchCount,
                             String foregroundActivityClass, Creative creative) {
            this.sdkPackage = sdkPackage;
            this.activityClassName = activityClassName;
            this.orphan = orphan;
            this.launchCount = launchCount;
            this.foregroundActivityClass = foregroundActivityClass;
            this.creative = creative;
        }

        public String getSdkPackage() {
            return sdkPackage;
        }

        public String getActivityClassName() {
            return activityClassName;
        }

        /** Shown as the root of its task: no app activity under it. */
        public boolean isOrphan() {
            return orphan;
        }

        public int getLaunchCount() {
            return launchCount;
        }

        public String getForegroundActivityClass() {
            return foregroundActivityClass;
        }

        public Creative getCreative() {
            return creative;
        }
    }
}
