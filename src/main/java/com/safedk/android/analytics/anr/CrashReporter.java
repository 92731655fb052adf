/*
 * Reports crashes to a server. As the thread's uncaught-exception handler, it finds the culprit
 * SDK from the stack and tries to link the crash to a recently shown interstitial. It then
 * collects the deactivated toggles and builds a JSON report. That report is posted on a separate
 * thread while the crashing thread waits up to two seconds; if no success arrives, it is saved to
 * a private file with the safedk_crash_ prefix. buildBuildInfo later resends up to three such
 * files. Exceptions SafeDK catches itself go through reportCaughtException, which dedups them and
 * emits a stats event instead of posting.
 */
package com.safedk.android.analytics.anr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.NetworkStateManager;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.InterstitialFinder;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.Creative;
import com.safedk.android.analytics.brandsafety.CreativeInfo;
import com.safedk.android.analytics.events.CaughtCrashEvent;
import com.safedk.android.http.HttpConnection;
import com.safedk.android.internal.ActivityTracker;
import com.safedk.android.internal.ToggleSource;
import com.safedk.android.utils.DebugLogger;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Installed in place of an existing handler and always hands the crash on to it afterwards, so the
 * app's normal crash behaviour is kept.
 */
public class CrashReporter extends BaseReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";

    private static final String CRASH_REPORT_PATH = "/api/v1/reports/crash";
    /**
     * Upper bound on how long the crashing thread blocks for the post; it is polled in 100 ms
     * steps, so about 20 checks at most.
     */
    private static final int WAIT_TIMEOUT_MS = 2000;
    private static final String KEY_DEACTIVATED_TOGGLES = "DEACTIVATED_TOGGLES";
    private static final String KEY_CAUGHT_EXCEPTION = "CAUGHT_EXCEPTION";
    private static final String KEY_SDK2 = "SDK";
    private static final String KEY_DEACTIVATED_TOGGLES_KEYS = "DEACTIVATED_TOGGLES_KEYS";
    /**
     * Static, so one setActive call switches every instance; while false, both the uncaught and
     * caught paths return before building anything.
     */
    private static boolean active = false;

    /*
     * The set below is to prevent multiple reporting of same caught exceptions.
     */
    private static Set<Integer> reportedHashes = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Tri-state result of the latest post: null while pending, true for a 200 to 300 response,
     * false for any other code. It is written by the posting thread and polled by the crashing
     * thread.
     */
    private Boolean reportSent = null;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    protected final String baseUrl;
    /**
     * Age window in milliseconds within which the last-seen interstitial still counts as a
     * suspect; it applies to the background and stack-trace checks only.
     */
    private int maxInterstitialAgeMs;

    /**
     * For "Unable to start activity ComponentInfo{com.app/com.ads.AdActivity}", group 1 is
     * "com.ads.AdActivity": the text after the last slash and before the last closing brace.
     */
    private static final Pattern FOREGROUND_PATTERN =
            Pattern.compile("^Unable to .* activity ComponentInfo.*/(.*)\\}");

    /**
     * Leaves no handler to chain to and an empty base URL; maxInterstitialAgeMs stays 0, so both
     * age checks fail and only the foreground match can yield an interstitial.
     */
    public CrashReporter() {
        super();
        defaultHandler = null;
        baseUrl = "";
    }

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler defaultHandler, String url, int maxInterstitialAgeMs) {
        super(context);
        this.defaultHandler = defaultHandler;
        this.baseUrl = url;
        this.maxInterstitialAgeMs = maxInterstitialAgeMs;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        try {
            Logger.d(TAG, "uncaughtException()");
            // Returning here still runs the finally block, so stats are flushed and the previous
            // handler still receives the crash.
            if (!active) {
                return;
            }

            Logger.d(TAG, "isForeground: " + !ActivityTracker.getInstance().isInBackground());
            // The culprit frame is found first because its SDK package drives both the
            // interstitial detection and the toggle lookup.
            final CrashCause crashCause = findCulpritFrame(ex);
            final String cause = crashCause.getSdkPackage();
            Logger.d(TAG, "cause = " + cause);
            final InterstitialReport interstitialData = detectInterstitialCause(crashCause, cause, ex, thread.getId());
            JSONObject deactivatedToggles = null;
            try {
                // Crashes blamed on the app itself get no toggle section; a failure while building
                // toggles is swallowed so the crash report is still sent.
                if (!cause.equals("application")) {
                    deactivatedToggles = buildDeactivatedToggles(cause);
                }
            } catch (Exception e) {
                // ignore
            }

            // Passes isCaught false and blocks this thread for up to WAIT_TIMEOUT_MS while the
            // report is posted.
            reportUncaughtCrash(ex, crashCause, deactivatedToggles, false, interstitialData);

        } catch (Throwable throwable) {
            try {
                Logger.e(TAG, "Handle uncaught exception failed", throwable);
            } catch (Throwable e) {
                // ignore.
            }
        } finally {
            /*
             * We need to make sure to report stats and call the default
             * exception handler even if something goes wrong in the SafeDK
             * exception handling code.
             */
            try {
                // Flushed before chaining, because the default handler may end the process and
                // lose any unflushed stats.
                StatsCollector.getInstance().flush();
            } catch (Throwable e) {
                // ignore
            }
             /*
             * Hand the exception on to the previous handler
             */
            if (null != defaultHandler) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Must be called with true before any crash or caught exception is reported.
     */
    public static void setActive(boolean activeState) {
        active = activeState;
        Logger.d(TAG, "setting active mode to " + activeState);
    }

    // Returns interstitial details if an interstitial activity may have caused the crash, else null.
    private InterstitialReport detectInterstitialCause(CrashCause crashCause,
                                                       String sdkCausedException,
                                                       Throwable ex,
                                                       long culpritThreadID) {
        InterstitialReport interstitialReport = null;
        try {
            InterstitialFinder finder = SafeDK.getInstance().getInterstitialFinder();
            if (finder == null) {
                return interstitialReport;
            }
            Activity foregroundActivity = ActivityTracker.getInstance().getForegroundActivity();
            String foregroundClass = foregroundActivity != null ? foregroundActivity.getClass().getName() : "Foreground activity is null";

            // Compares the main looper's thread ID with the crashing thread's ID, so the report
            // can say whether the UI thread crashed.
            boolean onMainThread = Looper.getMainLooper().getThread().getId() == culpritThreadID;
            boolean appInBackground = ActivityTracker.getInstance().isInBackground();
            NetworkStateManager.NetworkTechnologyType networkType = NetworkStateManager.getNetworkType();

            // In the foreground, a currently displayed interstitial is tried first, then a stack
            // or message match. In the background, only an interstitial seen within the age window
            // is considered.
            if (!appInBackground) {
                // Search for the caught causing interstitial
                interstitialReport = reportCaughtInterstitial(finder, onMainThread, foregroundClass, sdkCausedException);

                //Fallback 1 - search for matching stacktrace
                if (interstitialReport == null) {
                    interstitialReport = reportFromStackTrace(crashCause, sdkCausedException, ex, finder, onMainThread);
                }
            } else {
                interstitialReport = reportRecentInterstitial(finder, onMainThread, sdkCausedException);
            }

            // Network type and foreground class are attached only when some strategy produced a
            // report.
            if (interstitialReport != null) {
                interstitialReport.setNetworkType(networkType);
                interstitialReport.setForegroundActivity(foregroundClass);
            }

        } catch (Throwable caughtException) {
            // Any failure here yields whatever was built so far, usually null, so the crash report
            // is still sent without interstitial data.
            Logger.e(TAG, "Exception during detection if interstitial activity caused the exception", caughtException);
        }
        return interstitialReport;
    }

    /**
     * The third parameter is the culprit SDK package. It is compared against the interstitial's
     * SDK inside createInterstitialReport.
     */
    private InterstitialReport reportRecentInterstitial(InterstitialFinder finder, boolean onMainThread, String ignoredForegroundPackage) {
        InterstitialReport interstitialReport = null;
        long interstitialLastSeen = finder.getLastInterstitialTime();
        // A last-seen time of 0 means no interstitial was seen; its duration is 0 and fails the
        // strictly positive check below. Example: elapsed 50000, last seen 48000, giving 2000,
        // which is reported if maxInterstitialAgeMs is 5000.
        long durationMillis = (interstitialLastSeen == 0) ? 0 : SystemClock.elapsedRealtime() - interstitialLastSeen;
        if (durationMillis > 0 && durationMillis < maxInterstitialAgeMs) {
            String foregroundPackage = finder.getInterstitialActivityName();
            interstitialReport = createInterstitialReport(true, ignoredForegroundPackage, finder.getLastInterstitial(), onMainThread, durationMillis, foregroundPackage, true, false);
        }
        return interstitialReport;
    }

    @NonNull
    private InterstitialReport createInterstitialReport(boolean isLastActive, String sdkCausedException, InterstitialFinder.InterstitialActivity interstitialActivity, boolean onMainThread, long durationMillis, String foregroundPackage, boolean isExactMatch, boolean isFallback) {

        String classOnDisplay = null;
        boolean isActivityOrphan = false;
        int timesActivityLaunched = 0;
        String creativeId = null;
        String foregroundActivityClass = null;

        //We need to check if our culprit is really an interstitial when we are using stacktrace fallback.
        if (!sdkCausedException.equals(interstitialActivity.getSdkPackage())) {
            return null;
        }

        if (interstitialActivity != null) {
            classOnDisplay = interstitialActivity.getActivityClassName();
            isActivityOrphan = interstitialActivity.isOrphan();
            timesActivityLaunched = interstitialActivity.getLaunchCount();
            foregroundActivityClass = interstitialActivity.getForegroundActivityClass();
            Creative creative = interstitialActivity.getCreative();
            if (creative != null) {
                creativeId = creative.getCreativeId();
            }
        }
        return new InterstitialReport(durationMillis, classOnDisplay,
                foregroundPackage, isLastActive,
                isActivityOrphan, foregroundActivityClass, creativeId, onMainThread,
                timesActivityLaunched, isExactMatch, isFallback);
    }

    // Uses stacktrace to see if culprit class is the last activity or a symptom of it.
    private InterstitialReport reportFromStackTrace(CrashCause crashCause, String sdkCausedException, Throwable ex, InterstitialFinder finder, boolean onMainThread) {
        InterstitialReport interstitialReport = null;
        boolean isExactMatch = false;

        // Tries the stack first: an SDK class at or below the culprit frame must belong to the
        // culprit's SDK package.
        String activitySDK = findSdkFromStack(crashCause, ex.getStackTrace());
        isExactMatch = !activitySDK.isEmpty();

        // If exact match failed, look in the message
        if (!isExactMatch) {
            // Falls back to the "Unable to ... activity" message pattern; the extracted name must
            // be a known SDK activity.
            String allowedVal = getSdkFromMessage(ex);
            isExactMatch = !allowedVal.isEmpty();
            activitySDK = allowedVal;
        }

        // Only report an interstitial that was seen recently enough
        if (isExactMatch) {
            long interstitialLastSeen = finder.getLastInterstitialTime();
            long durationMillis = (interstitialLastSeen == 0) ? 0 : SystemClock.elapsedRealtime() - interstitialLastSeen;
            // Unlike the background path, a never-seen interstitial (duration 0) passes here, and
            // the lookup then relies on finder.getLastInterstitial().
            if (durationMillis < maxInterstitialAgeMs) {
                interstitialReport = createInterstitialReport(false, sdkCausedException, finder.getLastInterstitial(), onMainThread, durationMillis, activitySDK, true, true);
            }
        }
        return interstitialReport;
    }

    /**
     * Returns the activity class named in the exception message only if BrandSafetyUtils
     * recognises it as an SDK activity, else "".
     */
    private static String getSdkFromMessage(Throwable ex) {
        String allowedVal;
        // A null message makes the matcher throw inside isIgnoredPackage, which logs it and
        // returns "".
        allowedVal = isIgnoredPackage(ex.getMessage());
        if (allowedVal.isEmpty()
                || !BrandSafetyUtils.isSdkActivity(allowedVal)) {
            allowedVal = "";
        }
        return allowedVal;
    }

    /**
     * Despite its name, it returns the activity class extracted by FOREGROUND_PATTERN, or "" when
     * there is no match or matching throws.
     */
    public static String isIgnoredPackage(String foregroundMessage) {
        try {
            Matcher matcher = FOREGROUND_PATTERN.matcher(foregroundMessage);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Throwable caughtException) {
            Logger.e(TAG, "Exception during foreground stacktrace message matching", caughtException);
        }
        return "";
    }

    /**
     * Returns the first SDK class found from the culprit frame downward, but only if it maps to
     * the culprit's SDK package; otherwise it returns "".
     */
    public static String findSdkFromStack(CrashCause crashCause, StackTraceElement[] stackTraceElements) {
        String sdkClass = findSdkClassName(crashCause, stackTraceElements);
        if (!isCauseSdkClass(crashCause, sdkClass)) {
            sdkClass = "";
        }
        return sdkClass;
    }

    public static boolean isCauseSdkClass(CrashCause crashCause, String sdkClass) {

        String sdkPackage = SdksMapping.getSdkPackageByClass(sdkClass);
        // All three must hold: a non-empty class, a known package for it, and that package equal
        // to the culprit's.
        return (!TextUtils.isEmpty(sdkClass)) && (!TextUtils.isEmpty(sdkPackage)) && sdkPackage.equals(crashCause.getSdkPackage());

    }

    /**
     * Matches only when the finder holds a current interstitial and the foreground activity's
     * class name equals the finder's interstitial activity name.
     */
    private InterstitialReport reportCaughtInterstitial(InterstitialFinder finder,
                                                        boolean onMainThread,
                                                        String foregroundClass,
                                                        String sdkCausedException) {

        InterstitialReport interstitialReport = null;
        InterstitialFinder.InterstitialActivity lastActiveInterstitial = finder.getCurrentInterstitial();
        if (lastActiveInterstitial != null) {
            String allowedActivity = finder.getInterstitialActivityName();
            boolean isMatchingActivity = foregroundClass.equals(allowedActivity);
            if (isMatchingActivity) {
                long interstitialDisplayTS = finder.getDisplayTime();
                // Duration is measured from the display time rather than the last-seen time, and
                // no age window is applied here.
                long durationMillis = SystemClock.elapsedRealtime() - interstitialDisplayTS;
                interstitialReport = createInterstitialReport(false, sdkCausedException, lastActiveInterstitial, onMainThread, durationMillis, allowedActivity, isMatchingActivity, false);
            }
        }
        return interstitialReport;
    }

    /**
     * Scans from the culprit frame's index toward the end of the stack and returns the first class
     * BrandSafetyUtils maps to an SDK class. Frames before the index are ignored; an index past
     * the end yields "".
     */
    public static String findSdkClassName(CrashCause crashCause, StackTraceElement[] stackTraceElements) {
        for (int i = crashCause.getFrameIndex(); i < stackTraceElements.length; i++) {
            String className = stackTraceElements[i].getClassName();
            String sdkClass = BrandSafetyUtils.findSdkClass(className);
            if (!TextUtils.isEmpty(sdkClass)) {
                return sdkClass;
            }
        }
        return "";
    }

    public void reportCaughtException(Throwable ex) {
        try {
            // The context check comes first so a reporter without a context logs and exits even
            // when active.
            if (context == null) {
                Logger.d(TAG, "Cannot document caught exception due to null context");
                return;
            }

            if (!active) {
                return;
            }
            Logger.d(TAG, "Caught SafeDK exception: " + ex.toString());
            // Dedup uses the String hash of toString(), so for throwables with the default
            // toString, the same type and message count as already reported even with different
            // stacks.
            int hashcode = ex.toString().hashCode();
            if (reportedHashes.contains(hashcode)) {
                Logger.e(TAG, "Excpetion already reported, skipping..", ex);
                return;
            }
            // Passing "com.safedk" makes buildDeactivatedToggles collect toggles from every
            // registered SDK.
            JSONObject report = buildCrashReport(ex, findCulpritFrame(ex),
                    buildDeactivatedToggles("com.safedk"), true);
            StatsCollector.getInstance().reportEvent(new CaughtCrashEvent("com.safedk", report));
            // The hash is recorded only after the event is queued, so a failure in building or
            // reporting lets the same exception be tried again.
            reportedHashes.add(hashcode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Failed to report caught crash", e);
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to report caught crash", e);
        } catch (Throwable throwable) {
            try {
                Logger.e(TAG, "Failed to report caught crash", throwable);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Extends the base report with the toggle section and the caught flag. For uncaught crashes
     * only, it adds the culprit SDK's prefetch creative infos and loaded URLs when
     * CreativeInfoManager has them.
     */
    protected JSONObject buildCrashReport(Throwable ex, CrashCause crashCause,
                                          JSONObject deactivatedToggles,
                                          boolean isCaught) throws JSONException, PackageManager.NameNotFoundException {
        JSONObject report = super.buildReport(ex, crashCause);
        // With a null toggle object, put removes the key, so app-caused crashes carry no
        // DEACTIVATED_TOGGLES entry.
        report.put(KEY_DEACTIVATED_TOGGLES, deactivatedToggles);
        report.put(KEY_CAUGHT_EXCEPTION, isCaught);
        if (!isCaught) {
            CreativeInfo creativeInfo = CreativeInfoManager.getCreativeInfo(crashCause.getSdkPackage());
            if (creativeInfo != null) {
                report.put("PREFETCH_CREATIVE_INFOS", creativeInfo.getPrefetchCreativeInfos());
                report.put("LOADED_URLS", creativeInfo.getLoadedUrls());
                DebugLogger.log(TAG, "buildReport " + report);
            }
        }
        return report;
    }

    /**
     * Builds a map from SDK UUID to an object holding the SDK package and its deactivated toggle
     * keys. SDKs with an empty list are left out, so the result can be an empty object.
     */
    protected JSONObject buildDeactivatedToggles(String cause) throws JSONException {
        JSONObject deactivatedToggles = new JSONObject();
        // An empty cause or "com.safedk" selects every toggle source SafeDK holds.
        if (TextUtils.isEmpty(cause) || cause.equals("com.safedk")) {
            ConcurrentHashMap<String, ToggleSource> map = SafeDK.getInstance().getToggleSources();
            if (map != null) {
                for (String sdkPackage : map.keySet()) {
                    ToggleSource toggleSource = map.get(sdkPackage);
                    JSONArray disabledTogglesKeysArray = toggleSource.getDeactivatedToggles(false);
                    if (disabledTogglesKeysArray.length() > 0) {
                        JSONObject deactivatedTogglesEntry = new JSONObject();
                        deactivatedTogglesEntry.put(KEY_SDK2, sdkPackage);
                        deactivatedTogglesEntry.put(KEY_DEACTIVATED_TOGGLES_KEYS, disabledTogglesKeysArray);
                        deactivatedToggles.put(SdksMapping.getSdkUUIDByPackage(sdkPackage), deactivatedTogglesEntry);
                    }
                }
            }
        } else if (SdksMapping.hasDependentPackages(cause)) {
            Set<String> sdkPackages = SdksMapping.getSdkDependentPackages(cause);
            for (String sdkPackage : sdkPackages) {
                String appKey = SdksMapping.getSdkUUIDByPackage(sdkPackage);
                ToggleSource toggleSource = SafeDK.getInstance().getToggleSource(sdkPackage);
                JSONArray disabledTogglesKeysArray = toggleSource.getDeactivatedToggles(false);
                if (disabledTogglesKeysArray.length() > 0) {
                    JSONObject deactivatedTogglesEntry = new JSONObject();
                    deactivatedTogglesEntry.put(KEY_SDK2, sdkPackage);
                    deactivatedTogglesEntry.put(KEY_DEACTIVATED_TOGGLES_KEYS, disabledTogglesKeysArray);
                    deactivatedToggles.put(appKey, deactivatedTogglesEntry);
                }
            }
        } else {
            ToggleSource toggleSource = SafeDK.getInstance().getToggleSource(cause);
            JSONArray disabledTogglesKeysArray = toggleSource.getDeactivatedToggles(false);
            if (disabledTogglesKeysArray.length() > 0) {
                JSONObject appAttributes = new JSONObject();
                appAttributes.put(KEY_SDK2, cause);
                appAttributes.put(KEY_DEACTIVATED_TOGGLES_KEYS, disabledTogglesKeysArray);
                deactivatedToggles.put(SdksMapping.getSdkUUIDByPackage(cause), appAttributes);
            }
        }
        return deactivatedToggles;
    }

    /**
     * Builds the full report, posts it on a new thread and waits briefly for the outcome. If the
     * post is not confirmed, the report is saved to a file for a later resend.
     */
    private void reportUncaughtCrash(Throwable ex, CrashCause crashCause, JSONObject deactivatedToggles, Boolean isCaught, InterstitialReport interstitialData) throws InterruptedException {
        Logger.d(TAG, "Exception by " + crashCause.getSdkPackage());
        Logger.d(TAG, "Exception message: " + ex.getMessage());
        try {
            JSONObject report = buildCrashReport(ex, crashCause, deactivatedToggles, isCaught);
            Logger.d(TAG, "interstitalActivtyData null: " + (interstitialData == null));

            if (interstitialData != null) {
                interstitialData.addToReport(report);
            }

            final JSONObject fReport = report;
            // Reset before starting the thread so a result left from an earlier post is not
            // mistaken for this one.
            reportSent = null;

            Thread postReportThreadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    postReport(fReport);
                }
            });
            postReportThreadThread.start();

            long startTS = System.currentTimeMillis();
            // Exits as soon as the post thread sets reportSent, or after 2000 ms; with a slow
            // server it stops after about 20 polls.
            while (reportSent == null && System.currentTimeMillis() - startTS < WAIT_TIMEOUT_MS) {
                Thread.sleep(100);
            }

            // Both a timeout (still null) and a non-success response (false) lead to storing the
            // report.
            if ((reportSent == null) || (!reportSent)) {
                // The start timestamp makes the name unique per crash, and the prefix is what
                // formatCrashDate filters on.
                storeReport("safedk_crash_" + startTS, report);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Failed to report uncaught crash", e);
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to report uncaught crash", e);
        } catch (Throwable throwable) {
            Logger.e(TAG, "Failed to report uncaught crash", throwable);
        }
    }

    /**
     * POSTs the report as UTF-8 JSON to baseUrl plus CRASH_REPORT_PATH and records success in
     * reportSent. Calls from the resend thread also write that field.
     */
    private void postReport(JSONObject report) {
        try {
            URL reportURL = new URL(baseUrl + CRASH_REPORT_PATH);
            String out = report.toString();
            Logger.d(TAG, "Crash report url: " + reportURL);

            HttpConnection connection = new HttpConnection(reportURL.openConnection());
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // Content-Length counts UTF-8 bytes, not characters; for example, "é" is one character
            // but two bytes.
            connection.setRequestProperty("Content-Length", Integer.toString(out.getBytes("UTF-8").length));
            connection.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            wr.write(out);
            wr.flush();
            wr.close();

            int responseCode = connection.getResponseCode();
            // Any code from 200 to 300 inclusive counts as sent.
            reportSent = responseCode >= 200 && responseCode <= 300;
        } catch (MalformedURLException e) {
            Logger.e(TAG, "Failed to report crash", e);
        } catch (ProtocolException e) {
            Logger.e(TAG, "Failed to report crash", e);
        } catch (IOException e) {
            Logger.e(TAG, "Failed to report crash", e);
        } catch (Throwable throwable) {
            Logger.e(TAG, "Failed to report crash", throwable);
        }
    }

    /**
     * Writes the report to an app-private file, replacing any file of the same name; failures are
     * only logged.
     */
    private void storeReport(String fileName, JSONObject report) {
        try {
            OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            osw.write(report.toString());
            osw.close();
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "Storing crash report failed", e);
        } catch (IOException e) {
            Logger.e(TAG, "Storing crash report failed", e);
        } catch (Exception e) {
            Logger.e(TAG, "Storing crash report failed", e);
        }
    }

    /**
     * Resends stored crash reports in the background: at most three per call, each file deleted
     * after one attempt.
     */
    public void buildBuildInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File[] listFiles = formatCrashDate();
                    if (listFiles == null) {
                        return;
                    }

                    // Only 3 reports allowed to be sent in this way.
                    int numberSent = 0;
                    for (File singleFile : listFiles) {
                        // The counter is checked before incrementing; files 1 to 3 see 0, 1 and 2,
                        // and the fourth sees 3 and stops.
                        if (numberSent++ == 3) {
                            break;
                        }
                        BufferedReader br = null;
                        InputStreamReader fis = null;
                        try {
                            // openFileInput takes a bare name, which works because formatCrashDate
                            // lists the same files directory.
                            fis = new InputStreamReader(context.openFileInput(singleFile.getName()));
                            br = new BufferedReader(fis);
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = br.readLine()) != null) {
                                // readLine drops line breaks, which is harmless because
                                // JSONObject.toString escapes newlines inside values.
                                sb.append(line);
                            }
                            // Parse the stored report and post it again
                            final JSONObject jsonObject = new JSONObject(sb.toString());
                            postReport(jsonObject);
                        } catch (FileNotFoundException e) {
                            Logger.e(TAG, "Reporting unsent crash failed", e);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Reporting unsent crash failed", e);
                        } catch (IOException e) {
                            Logger.e(TAG, "Reporting unsent crash failed", e);
                        } catch (Throwable throwable) {
                            Logger.e(TAG, "Reporting unsent crash failed", throwable);
                        } finally {
                            // Deleted whether or not parsing or posting worked, so a stored report
                            // gets a single resend attempt.
                            singleFile.delete();
                            try {
                                if (fis != null) {
                                    fis.close();
                                }
                                if (br != null) {
                                    br.close();
                                }
                            } catch (IOException e) {
                                Logger.e(TAG, "Failed to close readers in finally clause", e);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // Any failure of the whole pass is routed through the caught-exception path,
                    // which is deduped and reported as an event.
                    reportCaughtException(throwable);
                }
            }
        }).start();
    }

    /**
     * Lists files in the app's files directory whose names start with safedk_crash_. It returns
     * null when that directory is null, and listFiles also returns null on an I/O error. The order
     * of the result is unspecified, so which three get resent is not by date.
     */
    private File[] formatCrashDate() {
        File dir = context.getFilesDir();
        return dir != null ? dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith("safedk_crash_");
            }
        }) : null;
    }
}
