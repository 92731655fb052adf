package com.safedk.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.anr.ANRReporter;
import com.safedk.android.analytics.anr.CrashCause;
import com.safedk.android.analytics.anr.CrashReporter;
import com.safedk.android.analytics.anr.DeviceReporter;
import com.safedk.android.analytics.brandsafety.InterstitialFinder;
import com.safedk.android.analytics.events.SessionManager;
import com.safedk.android.internal.ActivityTracker;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.internal.ToggleSource;
import com.safedk.android.utils.DeviceReportStore;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SafeDK's state for the running app. start (from SafeDKMultidexApplication) installs the crash
 * reporter, the ANR watch, the activity tracker, the session, the event store and the device report. Settings come
 * from the app's "com.safedk.*" meta-data; the report server's base URL from the system property
 * safedk.reports.url.
 */
public class SafeDK {

    public static final String REPORTS_URL_PROPERTY = "safedk.reports.url";
    /**
     * Used when the system property is not set.
     */
    private static final String DEFAULT_REPORTS_URL = "http://127.0.0.1:8087";
    private static final String TAG = "SafeDK";
    private static final String META_PREFIX = "com.safedk.";
    /**
     * Passed to CrashReporter as its interstitial age limit, 10 s.
     */
    private static final int MAX_INTERSTITIAL_AGE_MS = 10000;
    /**
     * Each tick gets 5 s to run before the main thread counts as hung.
     */
    private static final int ANR_INTERVAL_MS = 5000;
    /**
     * The delay between the two stack samples of a hang.
     */
    private static final int ANR_SECOND_LOOK_MS = 500;
    private static final SafeDK INSTANCE = new SafeDK();
    /**
     * Static, so a second start keeps the app's own handler rather than the CrashReporter set by
     * the first.
     */
    private static Thread.UncaughtExceptionHandler appHandler;

    private final ConcurrentHashMap<String, ToggleSource> toggleSources = new ConcurrentHashMap<>();
    private final DeviceData deviceData = new DeviceData();
    private volatile Context context;
    /**
     * Never null. start swaps in an empty Bundle when the app has no meta-data.
     */
    private volatile Bundle metaData = new Bundle();
    private volatile String userId;
    private volatile int appOpCode;
    private volatile InterstitialFinder interstitialFinder;
    private volatile DeviceReportStore deviceStore;
    private Thread anrWatch;

    public static SafeDK getInstance() {
        return INSTANCE;
    }

    /** The app's version code: events aggregate only within one version. */
    public static int getAppOpCode() {
        return INSTANCE.appOpCode;
    }

    /**
     * Synchronized so two starts cannot interleave. A second start reads everything again and
     * replaces the ANR watch.
     */
    public synchronized void start(Application application) {
        context = application.getApplicationContext();
        String baseUrl = System.getProperty(REPORTS_URL_PROPERTY, DEFAULT_REPORTS_URL);
        PackageInfo packageInfo;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData != null ? info.metaData : new Bundle();
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing is installed on this path, but context and possibly metaData are already
            // set.
            Logger.e(TAG, "no package info, SafeDK not started", e);
            return;
        }
        appOpCode = packageInfo.versionCode;
        SharedPreferences prefs = context.getSharedPreferences("SafeDKPrefs", Context.MODE_PRIVATE);
        userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before any report uses it. The id
            // is made once and kept until the app's data is cleared.
            prefs.edit().putString("userId", userId).commit();
        }
        interstitialFinder = new InterstitialFinder();
        deviceStore = new DeviceReportStore(context.getSharedPreferences("SafeDKDevice", Context.MODE_PRIVATE));
        StatsCollector.getInstance().start(context, baseUrl);

        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When the current handler is already a CrashReporter from an earlier start, the saved app
        // handler is kept. This way the new reporter never passes crashes to another reporter.
        if (!(current instanceof CrashReporter)) {
            appHandler = current;
        }
        CrashReporter crashReporter = new CrashReporter(context, appHandler, baseUrl, MAX_INTERSTITIAL_AGE_MS);
        Thread.setDefaultUncaughtExceptionHandler(crashReporter);
        CrashReporter.setActive(true);
        crashReporter.buildBuildInfo();
        startAnrWatch();

        ActivityTracker.register(application);
        SessionManager.getInstance().start(SessionManager.DEFAULT_FOREGROUND_DELAY, SessionManager.DEFAULT_BACKGROUND_DELAY);

        // ANDROID_ID can be null. The user id then stands in as the device id.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // True only when the installer is com.android.vending. A null installer gives false.
        boolean fromStore = "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        // The device report runs on its own thread, off the caller's.
        new Thread(new DeviceReporter(baseUrl, deviceId != null ? deviceId : userId, packageInfo.versionCode, packageInfo.versionName,
                debuggable, userId, deviceStore, isTesting(), fromStore, true), "SafeDK-devices").start();
        Logger.d(TAG, "started, reports to " + baseUrl);
    }

    /**
     * A tick is posted to the main looper each ANR_INTERVAL_MS; one that has not run by then is a
     * hang, reported once as an ANR of the SDK that the main thread's stack blames. A new start
     * replaces the watch.
     */
    private void startAnrWatch() {
        // Interrupting ends the old loop through its InterruptedException.
        if (anrWatch != null) {
            anrWatch.interrupt();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        anrWatch = new Thread(() -> {
            boolean hung = false;
            try {
                while (true) {
                    // A new flag each round, so a tick from an earlier round cannot mark this one.
                    AtomicBoolean ticked = new AtomicBoolean(false);
                    main.post(() -> ticked.set(true));
                    Thread.sleep(ANR_INTERVAL_MS);
                    if (ticked.get()) {
                        // A tick that runs clears the hang, so the next hang is reported again. A
                        // hang that lasts many rounds is reported only once.
                        hung = false;
                    } else if (!hung) {
                        hung = true;
                        // reportAnr sleeps 500 ms, so that round lasts 5.5 s.
                        reportAnr(main.getLooper().getThread());
                    }
                }
            } catch (InterruptedException e) {
                Logger.d(TAG, "ANR watch stopped");
            }
        }, "SafeDK-anr");
        // A daemon thread, so the watch never keeps the process alive.
        anrWatch.setDaemon(true);
        anrWatch.start();
    }

    private void reportAnr(Thread mainThread) throws InterruptedException {
        StackTraceElement[] before = mainThread.getStackTrace();
        Thread.sleep(ANR_SECOND_LOOK_MS);
        StackTraceElement[] after = mainThread.getStackTrace();
        Exception hang = new Exception("ANR");
        // The second sample stands in as the hang's stack. The hex hash of that stack gives the
        // same id for the same stuck stack.
        hang.setStackTrace(after);
        ANRReporter reporter = new ANRReporter(context);
        CrashCause cause = reporter.findCulpritFrame(hang);
        // No report is made when no frame is blamed.
        if (cause != null) {
            reporter.reportAnr(cause, before, after, Integer.toHexString(Arrays.hashCode(after)));
        }
    }

    /** The application context SafeDK was started with; null before the start. */
    public Context getApplicationContext() {
        return context;
    }

    public boolean isOfflineMode() {
        return metaData.getBoolean(META_PREFIX + "OfflineMode", false);
    }

    public boolean isTesting() {
        return metaData.getBoolean(META_PREFIX + "Testing", false);
    }

    public boolean isDailyReportDisabled() {
        return metaData.getBoolean(META_PREFIX + "DailyReportDisabled", false);
    }

    public String getUserId() {
        return userId;
    }

    /** The app's SafeDK id (meta-data com.safedk.AppID), else its package. */
    public String getAppUid() {
        String appId = metaData.getString(META_PREFIX + "AppID");
        // context is null before start, so this must not be called earlier.
        return appId != null ? appId : context.getPackageName();
    }

    public MetaData getMetaData() {
        // The wrapper keeps the bundle it was given. A later start replaces the field, not that
        // bundle.
        return new MetaData(metaData);
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public InterstitialFinder getInterstitialFinder() {
        return interstitialFinder;
    }

    /** The version of an SDK still to be reported, if the device store holds one. */
    public String getSdkVersion(String sdkPackage) {
        return deviceStore == null ? null : deviceStore.getSdkVersions().get(sdkPackage);
    }

    public JSONObject getCreativeInfoRules() {
        return jsonMetaData(META_PREFIX + "CreativeInfoRules");
    }

    public JSONObject getCreativeInfoUrlRules() {
        return jsonMetaData(META_PREFIX + "CreativeInfoUrlRules");
    }

    private JSONObject jsonMetaData(String key) {
        String value = metaData.getString(key);
        try {
            // Text that is not valid JSON is logged and gives null, the same as a missing key.
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            Logger.e(TAG, "bad " + key, e);
            return null;
        }
    }

    public ToggleSource getToggleSource(String sdkPackage) {
        // One ToggleSource per package, made on the first request. computeIfAbsent makes exactly
        // one even when threads race.
        return toggleSources.computeIfAbsent(sdkPackage, ToggleSource::new);
    }

    public ConcurrentHashMap<String, ToggleSource> getToggleSources() {
        // Every known SDK is added before returning, so the map covers SDKs that were never asked
        // for.
        for (String sdkPackage : SdksMapping.getAllSdkNames()) {
            getToggleSource(sdkPackage);
        }
        return toggleSources;
    }

    /** SDK package to the keys of its toggles that are off, for the SDKs with any. */
    public JSONObject getDeactivatedToggles() throws JSONException {
        JSONObject deactivated = new JSONObject();
        for (String sdkPackage : getToggleSources().keySet()) {
            JSONArray keys = getToggleSource(sdkPackage).getDeactivatedToggles(false);
            // SDKs with no deactivated toggles are left out of the result.
            if (keys.length() > 0) {
                deactivated.put(sdkPackage, keys);
            }
        }
        return deactivated;
    }

    /** The app's "com.safedk.*" meta-data, as reports carry it. */
    public static class MetaData {
        private final Bundle values;

        MetaData(Bundle values) {
            this.values = values;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            for (String key : values.keySet()) {
                // Only "com.safedk." keys are kept. The app's other meta-data is not included.
                if (key.startsWith(META_PREFIX)) {
                    // Every value is written as text: true becomes "true" and 5 becomes "5".
                    json.put(key, String.valueOf(values.get(key)));
                }
            }
            return json;
        }
    }
}
