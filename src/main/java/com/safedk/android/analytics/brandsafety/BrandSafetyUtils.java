package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;

/** Brand-safety helpers: which classes are SDK code, and the ad clicks the SDKs open. */
public class BrandSafetyUtils {

    private static final String TAG = "BrandSafetyUtils";

    public enum AdType {BANNER, INTERSTITIAL}

    /** Called before an SDK opens an ad's destination: records the click on the SDK's creative. */
    public static void detectAdClick(Intent intent, String sdkPackage) {
        // This can be null when the intent has no data URI, and it is then recorded as the click
        // URL.
        String url = intent.getDataString();
        // No touch on the SDK's view within the window means the SDK opened the click itself, so
        // it is recorded as a redirect.
        boolean touched = DetectTouchUtils.isTouchedRecently(sdkPackage);
        Logger.d(TAG, "ad click by " + sdkPackage + " to " + url + (touched ? "" : " without a touch (redirect)"));
        CreativeInfoManager.onAdClick(sdkPackage, url, !touched);
    }

    /** Whether the activity class belongs to a known SDK. */
    public static boolean isSdkActivity(String activityClassName) {
        // A class with no known SDK, whether the lookup gives null or "", counts as not an SDK's.
        return !TextUtils.isEmpty(SdksMapping.getSdkPackageByClass(activityClassName));
    }

    /** The class name when it is an SDK's class, else "". */
    public static String findSdkClass(String className) {
        // The result is "" rather than null, so callers can use it without a null check.
        return isSdkActivity(className) ? className : "";
    }
}
