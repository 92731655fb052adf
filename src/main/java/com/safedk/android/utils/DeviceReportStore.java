package com.safedk.android.utils;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The device report's saved state: when it last went out, for which version, and SDK versions to send. */
public class DeviceReportStore {

    private static final String KEY_LAST_REPORT_TIME = "lastReportTime";
    private static final String KEY_LAST_VERSION_CODE = "lastVersionCode";
    private static final String KEY_LAST_FOREGROUND_REPORT_TIME = "lastForegroundReportTime";
    private static final String KEY_LAST_FOREGROUND_SAVE_TIME = "lastForegroundSaveTime";
    private static final String SDK_VERSION_PREFIX = "sdkVersion.";

    private final SharedPreferences prefs;

    public DeviceReportStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public long getLastReportTime() {
        // 0 when nothing has been saved yet. The same holds for the other getters.
        return prefs.getLong(KEY_LAST_REPORT_TIME, 0L);
    }

    public int getLastVersionCode() {
        return prefs.getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public long getLastForegroundReportTime() {
        return prefs.getLong(KEY_LAST_FOREGROUND_REPORT_TIME, 0L);
    }

    public long getLastForegroundSaveTime() {
        return prefs.getLong(KEY_LAST_FOREGROUND_SAVE_TIME, 0L);
    }

    public void saveReportState(long reportTime, int versionCode, long foregroundReportTime, long foregroundSaveTime) {
        // One commit writes all four values together and blocks until they are stored.
        prefs.edit().putLong(KEY_LAST_REPORT_TIME, reportTime).putInt(KEY_LAST_VERSION_CODE, versionCode)
                .putLong(KEY_LAST_FOREGROUND_REPORT_TIME, foregroundReportTime)
                .putLong(KEY_LAST_FOREGROUND_SAVE_TIME, foregroundSaveTime).commit();
    }

    /** SDK package to version, for the SDKs whose version is still to be reported. */
    public Map<String, String> getSdkVersions() {
        Map<String, String> versions = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(SDK_VERSION_PREFIX)) {
                // "sdkVersion.com.x" gives "com.x". A value of any stored type is turned into a
                // string.
                versions.put(entry.getKey().substring(SDK_VERSION_PREFIX.length()), String.valueOf(entry.getValue()));
            }
        }
        return versions;
    }

    public void clearSdkVersions() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removals take effect only at commit, so the key set is not changed while the loop runs.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(SDK_VERSION_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
