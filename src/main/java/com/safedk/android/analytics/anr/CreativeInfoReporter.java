/*
 * Samples network payload reports and forwards them as caught-crash events. getInstance lazily
 * creates the single instance and fills two static percent tables from SafeDK's creative info rule
 * JSON: one is keyed by SDK UUID and the other by URL substring. The tables are never reloaded.
 * reportSdkPayload filters by the SDK table, merges the request headers and the URL into a params
 * object, and sends the result through StatsCollector. reportPayload skips the SDK filter, and
 * matchesUrlRule tests a URL against the URL table on its own.
 */
package com.safedk.android.analytics.anr;

import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.events.CaughtCrashEvent;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativeInfoReporter extends CrashReporter {
    private final static String TAG = "CreativeInfoReporter";

    //payload.params.url value will be included in this
    private final static String URL_KEY = "url";
    private final static String PARAMS_KEY = "params";
    private final static String PAYLOAD_KEY = "payload";
    private final static String IS_SDK_SPECIFIC_KEY = "isSdkSpecific";
    private final static String PERCENT_KEY = "percent";

    private static CreativeInfoReporter instance = null;
    /**
     * Keyed by SDK UUID rather than package name; a package whose UUID has no entry here is never
     * reported by reportSdkPayload.
     */
    private static Map<String, PercentRule> sdkRules = new HashMap<String, PercentRule>();
    /**
     * Keyed by a substring that matchesUrlRule searches for inside a URL.
     */
    private static Map<String, PercentRule> urlRules = new HashMap<String, PercentRule>();

    public static CreativeInfoReporter getInstance() {
        // Not synchronized; the null check and both rule loads run only on the first call, so
        // rules that SafeDK holds later are not picked up.
        if (instance == null) {
            instance = new CreativeInfoReporter();
            loadSdkRules();
            loadUrlRules();
        }
        return instance;
    }

    private CreativeInfoReporter() {
    }

    private static void loadSdkRules() {
        JSONObject rules = SafeDK.getInstance().getCreativeInfoRules();
        if (rules != null) {
            Logger.d(TAG, "parsing creative info rules");
            try {
                // The percent field defaults to 0 when absent. A value that is not an object
                // throws, which ends parsing but keeps the rules already put.
                Iterator<String> it = rules.keys();
                while (it.hasNext()) {
                    String uuid = it.next();
                    JSONObject rule = rules.getJSONObject(uuid);
                    int percent = rule.optInt(PERCENT_KEY,0);
                    Logger.d(TAG, "parsing uuid " + uuid + " percent " + percent);
                    sdkRules.put(uuid, new PercentRule(percent));
                }
            } catch (Throwable e){
                //ignore
            }
        }
    }

    private static void loadUrlRules() {
        JSONObject rules = SafeDK.getInstance().getCreativeInfoUrlRules();
        if (rules != null) {
            Logger.d(TAG, "parsing creative info url rules");
            try {
                Iterator<String> it = rules.keys();
                while (it.hasNext()) {
                    String urlPortion = it.next();
                    JSONObject rule = rules.getJSONObject(urlPortion);
                    int percent = rule.optInt(PERCENT_KEY,0);
                    Logger.d(TAG, "parsing url portion " + urlPortion + " percent " + percent);
                    urlRules.put(urlPortion, new PercentRule(percent));
                }
            } catch (Throwable e){
                //ignore
            }
        }
    }

    public void reportSdkPayload(Throwable throwable, String sdkPayload, String sdkPackage, String url, Map<String, List<String>> requestHeaders) {
        try {
            if (context == null) {
                // No report can be done without context
                Logger.d(TAG, "Cannot document sdk payload due to null context");
                return;
            }

            // A null package, as passed by reportPayload, skips sampling entirely and is always
            // reported.
            if (sdkPackage != null) {
                PercentRule rule = findSdkRule(sdkPackage);
                // Packages with no matching rule are dropped without a log line.
                if (rule == null) {
                    return;
                }
                // nextInt(100) yields 0 to 99, so percent 30 lets draws 0..29 through, about 30%
                // of calls; 0 drops every payload and 100 or more keeps all.
                if (new Random().nextInt(100) >= rule.percent) {
                    //filtered out
                    Logger.d(TAG, "filtering out sdk payload due to percentage threshold");
                    return;
                }
            }

            Logger.d(TAG, "report SDK payload for url: " + url);

            JSONObject requestHeadersJson = new JSONObject();
            if (requestHeaders !=  null) {
                for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
                    String key = entry.getKey();
                    // JSONObject throws on a null name, so a null header key is stored under the
                    // literal name NULL instead.
                    if (key == null) {
                        key = "NULL";
                    }
                    // The value list is stored in its toString form, e.g. [a, b], not as a JSON
                    // array.
                    requestHeadersJson.put(key, entry.getValue().toString());
                }
            }

            //add url to  header section =  payload.params.url
            requestHeadersJson.put(URL_KEY, url);

            // The event is always filed under com.safedk, and buildPayloadEvent marks it SDK
            // specific.
            final CrashCause payloadFrames = findCulpritFrame(throwable);
            JSONObject report =
                    buildPayloadEvent(throwable, payloadFrames, buildDeactivatedToggles("com.safedk"), true, sdkPayload,requestHeadersJson);
            StatsCollector.getInstance().reportEvent(
                    new CaughtCrashEvent("com.safedk", report));

        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Failed to report SDK payload", e);
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to report SDK payload", e);
        } catch (Throwable e) {
            //ignore
        }
    }

    public void reportPayload(Throwable throwable, String payload, String url, Map<String, List<String>> requestHeaders) {
        reportSdkPayload(throwable,payload,null, url, requestHeaders);
    }


    @Nullable
    private PercentRule findSdkRule(String sdkPackage) {
        // The package is first mapped to its UUID, because the rule table is keyed by UUID.
        String uuid = SdksMapping.getSdkUUIDByPackage(sdkPackage);
        return sdkRules.get(uuid);
    }

    public boolean matchesUrlRule(String url) {
        boolean matched = false;
        // Each rule draws its own random number before its substring is checked, so a URL
        // containing a portion with percent 50 matches on about half the calls. A URL containing
        // no portion always returns false.
        for (String urlPortion : urlRules.keySet()) {
            PercentRule rule = urlRules.get(urlPortion);
            if (rule != null) {
                if (new Random().nextInt(100) < rule.percent) {
                    matched = url.contains(urlPortion);
                    if (matched) {
                        Logger.d(TAG, "report SDK payload for portion: " + urlPortion);
                        // Stops at the first sampled portion found in the URL; a later unsampled
                        // or unmatched portion cannot reset matched to false.
                        break; // If matched set to true stop loop
                    }
                }
            }
        }
        return matched;
    }

    protected JSONObject buildPayloadEvent(final Throwable throwable, final CrashCause culpritFrame, final JSONObject deactivatedToggles, boolean isSdkSpecificCause, String payload, JSONObject requestHeadersJson) throws JSONException, PackageManager.NameNotFoundException {
        final JSONObject crash = buildCrashReport(throwable, culpritFrame, deactivatedToggles, isSdkSpecificCause);
        // Set to true regardless of the isSdkSpecificCause flag passed to buildCrashReport.
        crash.put(IS_SDK_SPECIFIC_KEY, true);
        crash.put(PAYLOAD_KEY, payload);
        // params holds the request headers plus the url key, which replaces any header also named
        // url.
        crash.put(PARAMS_KEY, requestHeadersJson);
        return crash;
    }

    private static class PercentRule {
        int percent;

        PercentRule(int percent) {
            this.percent = percent;
        }
    }

}
