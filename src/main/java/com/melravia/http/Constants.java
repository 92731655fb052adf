/*
 * Shared string and number constants: broadcast action names, preference key names, scene and type
 * codes, the SDK version tag and a time span, plus two values produced by Crypto.decrypt.
 */
package com.melravia.http;

import com.melravia.crypto.Crypto;

public final class Constants {
    /**
     * These four strings match the platform's broadcast intent action names.
     */
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    public static final String ACTION_POWER_CONNECTED = "android.intent.action.ACTION_POWER_CONNECTED";
    public static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
    /**
     * The constants ending in PREF_KEY and KEY are names under which values are stored, not the
     * values themselves.
     */
    public static final String APP_SETTING_PREF_KEY = "sp_h5_app_setting";
    public static final String APP_SETTING_UPDATE_PREF_KEY = "sp_h5_app_setting_update";
    public static final String CAP_DAILY_PREF_KEY = "sp_h5_cap_daily";
    public static final int CHANNEL_DEFAULT = 4;
    public static final boolean DEBUG = false;
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String DISPLAY_MODE_KEY = "key_display_mode";
    public static final String DISPLAY_TIME_KEY = "key_display_time";
    public static final String DOMAIN = "sdkhost.example";
    /**
     * Both values are computed once, when this class is first loaded; if Crypto.decrypt throws,
     * loading the class fails with an initializer error.
     */
    public static final String ENCRYPTED_TEXT_1 = Crypto.decrypt("mkhyX4MR/iu7lkiEYNSeeQtd7BIZj1pcFE7P9I6p1cck9ay2qgaN8ktC43+r Xj4k");
    public static final String ENCRYPTED_TEXT_2 = Crypto.decrypt("qRVHHxZ8lw6dWrcsd0Ggz9044nFKtvPxXW8X3mh0oS0=");
    public static final String GAID_PREF_KEY = "sp_h5_gaid";
    public static final int LEVEL_TWO = 2;
    public static final String OS_VERSION_PREF_KEY = "sp_h5_os_vn";
    public static final int PRIORITY_HIGH = 9;
    public static final String SCENE_ONE = "1";
    public static final String SCENE_THREE = "3";
    public static final String SCENE_TWO = "2";
    public static final String SDK_VERSION = "H5_1.1.0";
    /**
     * 6 hours × 60 minutes × 60 seconds × 1,000 ms = 21,600,000 ms.
     */
    public static final long SIX_HOURS_MILLIS = 21600000L;
    public static final String SHOW_TIME_PREF_KEY = "sp_h5_show_time";
    public static final String URL_KEY = "key_h5_url";
    public static final String USER_AGENT_PREF_KEY = "sp_h5_useragent";
    public static final String USER_ID_KEY = "userId";
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 3;
    public static final String UTM_SOURCE_PARAM = "utm_source";
}
