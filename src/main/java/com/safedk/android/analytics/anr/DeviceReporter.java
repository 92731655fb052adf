/*
 * Sends a device activity report to the server's devices endpoint at most once per due period. run
 * reads the last report time, version code, foreground times and pending SDK versions from the
 * DeviceReportStore and decides whether a day, month or first-for-this-version report is due. If
 * one is due, it saves the new state first, then builds the JSON in buildReportJson and POSTs it
 * through postReport. When the send fails, the saved state is rolled back so the next run retries;
 * when it succeeds, the pending SDK versions are cleared.
 */
package com.safedk.android.analytics.anr;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.http.HttpConnection;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.utils.DebugLogger;
import com.safedk.android.utils.DeviceReportStore;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports device data to SafeDK server.
 *
 * Data reported:
 *
 * {
 *     "app": {
 *         "version": 123,
 *         "versionName": "3.5.6",
 *         "day": "yyyy-MM-dd", // day when report was generated
 *         "user_id": "123abc",
 *         "debug": true,
 *         "testing": false,
 *         "from_store": true,
 *         "sdk_versions": {
 *             "applovin": "7.5.0 (Max)",
 *             "flurry": "10.8.20",
 *         },
 *         "deactivatedToggles": {},
 *         "audience": "GOT",
 *         "report_day": true|false,
 *         "report_month": true,
 *         "report_ever": true,
 *         "foreground_dates": ["yyyy-MM-dd", "yyyy-MM-dd"]
 *     }
 * }
 */
public class DeviceReporter implements Runnable {
    /**
     * Combined as baseUrl + this path + '/' + deviceId to form the POST target.
     */
    private static final String DEVICES_PATH = "/api/v1/reports/devices";

    private static final String TAG = "SafeDKDevices";

    private static final String KEY_APP = "app";
    private static final String KEY_VERSION = "version";
    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_DAY = "day";
    private static final String KEY_REPORT_DAY = "report_day";
    private static final String KEY_REPORT_MONTH = "report_month";
    private static final String KEY_REPORT_EVER = "report_ever";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_DEACTIVATED_TOGGLES = "deactivatedToggles";
    private static final String KEY_AUDIENCE = "audience";
    private static final String KEY_TESTING = "testing";
    private static final String KEY_FROM_STORE = "from_store";
    private static final String KEY_FOREGROUND_DATES = "foreground_dates";
    private static final String KEY_SDK_VERSIONS = "sdk_versions";

    private final String baseUrl;
    private final String deviceId;
    private final int versionCode;
    private final String versionName;
    private final boolean debug;
    private final String userId;
    private final DeviceReportStore deviceStore;
    private final boolean testing;
    private final boolean fromStore;
    private final boolean foregroundReporting;

    /**
     * @param baseUrl - server address
     * @param deviceId - device identifier
     * @param versionCode - application version code
     * @param versionName - application version name
     * @param debug - indicator if the client (application)
     *                is in debug mode
     * @param userId - user identifier
     * @param deviceStore - device data store
     * @param testing - indicator if the client is being used for testing
     * @param foregroundReporting - indicator if the client should report the foreground
     */
    public DeviceReporter(String baseUrl,
                          String deviceId,
                          int versionCode,
                          String versionName,
                          boolean debug,
                          String userId,
                          DeviceReportStore deviceStore,
                          boolean testing,
                          boolean fromStore,
                          boolean foregroundReporting) {
        this.baseUrl = baseUrl;
        this.deviceId = deviceId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.debug = debug;
        this.fromStore = fromStore;
        this.userId = userId;
        this.deviceStore = deviceStore;
        this.testing = testing;
        this.foregroundReporting = foregroundReporting;
    }

    @Override
    public void run() {
        try{
            StartTimeStats.getInstance().markStart("com.safedk");

            long lastReportTime = deviceStore.getLastReportTime();
            // Shifted back by 0 to 86399 seconds derived from the user id, which moves each user's
            // day boundary to a fixed per-user time of day. The saved report time carries the same
            // shift, so comparisons stay consistent between runs.
            final long now = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(randomOffsetSeconds(userId));
            final int savedVersionCode = deviceStore.getLastVersionCode();

            // A stored time of 0 is the epoch, which never shares today's day or month, so a first
            // run reports day, month and ever together.
            boolean reportDay = !SafeDK.getInstance().isDailyReportDisabled()  && !isSameDay(now, lastReportTime);
            boolean reportMonth = !isSameMonth(now, lastReportTime);
            // Report when nothing was reported yet or when the version code grew
            boolean reportEver = lastReportTime == 0 || versionCode > savedVersionCode;

            // Both foreground values are read before saveReportState overwrites them below, so the
            // rollback path can restore them.
            final long lastTimeToReportForegroundEver = deviceStore.getLastForegroundReportTime();
            long timeToReportForegroundEver = lastTimeToReportForegroundEver;
            final long lastForegroundSaveTime = deviceStore.getLastForegroundSaveTime();

            Map<String, String> sdkVersions = deviceStore.getSdkVersions();

            if (reportDay || reportMonth || reportEver) {
                if(reportDay) {
                    Logger.d(TAG, "Device active for the 1st time today. Reporting.");
                }
                if(reportMonth) {
                    Logger.d(TAG, "Device active for the 1st time this month. Reporting.");
                }
                if(reportEver) {
                    Logger.d(TAG, "First time ever device is active for this version. Reporting.");
                }
                long now2Save = 0L;
                if(foregroundReporting) {
                    // Date.getDate returns the day of the month only, so a pending time on the
                    // same day number in any month matches. It is then zeroed so that date is not
                    // sent alongside today.
                    if (new Date(lastTimeToReportForegroundEver).getDate() == new Date(now).getDate()) {
                        Logger.d(TAG, "lastTimeToReport and today isForeground to report are the same. Drop last time to report");
                        timeToReportForegroundEver = 0L;
                        now2Save = now;
                    } else {
                        now2Save = now;
                    }
                }
                // Update SharedPreferences to current state
                deviceStore.saveReportState(now, versionCode, 0L, now2Save);

                if (sendReport(reportDay, reportMonth, reportEver,
                        timeToReportForegroundEver, foregroundReporting, sdkVersions)) {
                    Logger.d(TAG, "Successfully reported");

                    // Pending SDK versions keep being sent on every report until one succeeds.
                    if (sdkVersions.size() > 0) {
                        deviceStore.clearSdkVersions();
                    }

                } else {
                    Logger.d(TAG, "Failed to reportDevice activity to server. Try again next time. Rolling back SharedPreferences");
                    // Cleanup to handle retries
                    deviceStore.saveReportState(lastReportTime, savedVersionCode, timeToReportForegroundEver, lastForegroundSaveTime);
                }
            }
        } catch (Throwable e) {
            CrashReporter crashReporter = new CrashReporter();
            crashReporter.reportCaughtException(e);
        }
    }

    /**
     * Compares year and day-of-year in the default time zone, so Dec 31 and Jan 1 differ by year
     * even though they are adjacent.
     */
    public static boolean isSameDay(long t1, long t2) {
        final Calendar calendar = Calendar.getInstance();
        final Calendar calendar2 = Calendar.getInstance();
        calendar.setTime(new Date(t1));
        calendar2.setTime(new Date(t2));
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    private boolean isSameMonth(long t1, long t2) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(t1));
        final Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(t2));
        // The year is required too; March of two different years does not count as the same month.
        return calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static long randomOffsetSeconds(String userId) {
        // The double modulo maps any hashCode, negative included, into 0..86399. For hashCode
        // -100: -100 % 86400 is -100, plus 86400 is 86300, and 86300 % 86400 stays 86300. A null
        // userId throws here, which run reports as a caught exception.
        long randomValue = ((userId.hashCode() % TimeUnit.DAYS.toSeconds(1L)) + TimeUnit.DAYS.toSeconds(1L)) % TimeUnit.DAYS.toSeconds(1L);
        Logger.d(TAG, "Randomized time interval in seconds: " + randomValue);

        // Negated so the current time is only ever moved back, never forward.
        return randomValue * -1;
    }

    private boolean sendReport(final boolean reportDay,
                               final boolean reportMonth,
                               final boolean reportEver,
                               final long lastForegroundTime,
                               final boolean foregroundReporting,
                               final Map<String, String> sdkVersions) {
        final JSONObject data = buildReportJson(reportDay, reportMonth, reportEver, lastForegroundTime,foregroundReporting, sdkVersions);
        return postReport(data.toString());
    }

    private boolean postReport(final String data) {
        HttpConnection connection;
        try {
            final URL url = new URL(baseUrl + DEVICES_PATH + '/' + deviceId);

            Logger.d(TAG, "data to report: " + data.toString());

            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            connection = new HttpConnection(urlConnection);

            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            // set headers
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // This is a byte count, not a character count: a character encoded as two UTF-8 bytes
            // adds 2.
            connection.setRequestProperty("Content-Length", data.getBytes("UTF-8").length + "");

            connection.setDoOutput(true);

            final OutputStreamWriter osWriter = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            osWriter.write(data);
            osWriter.flush();
            osWriter.close();

            // Only statuses below 300, e.g. 200 or 204, count as success. Redirects, errors and
            // exceptions return false, which makes run roll back.
            if (connection.getResponseCode() < 300) {
                return true;
            }

        } catch (MalformedURLException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (ProtocolException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (IOException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (Throwable e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
            // Unlike the I/O cases above, unexpected failures are also sent through a fresh
            // CrashReporter.
            CrashReporter crashReporter = new CrashReporter();
            crashReporter.reportCaughtException(e);
        }

        return false;
    }

    private JSONObject buildReportJson(final boolean reportDay,
                                       final boolean reportMonth,
                                       final boolean reportEver,
                                       final long lastForegroundTime,
                                       final boolean foregroundReporting,
                                       final Map<String, String> sdkVersions) {
        final JSONObject result = new JSONObject();

        try {
            final DeviceData dd = SafeDK.getInstance().getDeviceData();
            final JSONObject app = new JSONObject();
            // The debug key is omitted entirely when the flag is false.
            if(debug) {
                app.put(KEY_DEBUG, debug);
            }
            app.put(KEY_VERSION, versionCode);
            app.put(KEY_VERSION_NAME, versionName);
            // Uses the unshifted current time, unlike the due checks in run, so near midnight the
            // reported day can be one day later than the shifted day used there.
            final String day = formatDate(System.currentTimeMillis());
            app.put(KEY_DAY, day);
            app.put(KEY_USER_ID, userId);
            app.put(KEY_TESTING, testing);
            app.put(KEY_AUDIENCE, dd.getAudience());
            app.put(KEY_FROM_STORE, fromStore);

            app.put(KEY_SDK_VERSIONS, DebugLogger.mapToJson(sdkVersions));
            app.put(KEY_DEACTIVATED_TOGGLES, SafeDK.getInstance().getDeactivatedToggles());

            // report_day is always present, the other report keys only if true
            app.put(KEY_REPORT_DAY, reportDay);
            if (reportMonth) {
                app.put(KEY_REPORT_MONTH, reportMonth);
            }
            if (reportEver) {
                app.put(KEY_REPORT_EVER, reportEver);
            }

            // this key is present when foreground reporting is on or a last foreground time is pending
            if (foregroundReporting || lastForegroundTime != 0) {
                List<String> foregroundDates = new ArrayList<>();
                if(foregroundReporting) {
                    // Today goes first and the pending earlier date second, giving for example
                    // [today, earlier]; with foreground reporting off, only the pending date is
                    // sent.
                    foregroundDates.add(day);
                }
                if (lastForegroundTime != 0) {
                    final String lastForegroundDate = formatDate(lastForegroundTime);
                    foregroundDates.add(lastForegroundDate);
                }
                app.put(KEY_FOREGROUND_DATES, new JSONArray(foregroundDates));
            }

            result.put(KEY_APP, app);
        } catch (JSONException e) {
            // The app object is put last, so any JSON error leaves result empty and an empty
            // object is posted.
            Logger.e(TAG, "Failed to build data for device reportDevice", e);
        }

        return result;
    }

    private String formatDate(long time) {
        // A new formatter is made on each call, producing zero-padded year-month-day text in the
        // default time zone with English digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(new Date(time));
    }
}
