package com.mintegral.msdk.setting;

import org.json.JSONObject;

/**
 * App-wide cache lifetimes: "cet" for the first cache level, "scet" for the second, in seconds.
 */
public final class Setting {
    private final long cacheExpireSeconds;
    private final long secondaryCacheExpireSeconds;

    public Setting(long cacheExpireSeconds, long secondaryCacheExpireSeconds) {
        this.cacheExpireSeconds = cacheExpireSeconds;
        this.secondaryCacheExpireSeconds = secondaryCacheExpireSeconds;
    }

    static Setting fromJson(JSONObject json) {
        Setting d = SettingManager.getDefaultSetting();
        // A key that is missing or not a number falls back to the default value. For example,
        // {"cet":600} gives 600 and 3600.
        return new Setting(json.optLong("cet", d.cacheExpireSeconds), json.optLong("scet", d.secondaryCacheExpireSeconds));
    }

    public long getCacheExpireSeconds() {
        return cacheExpireSeconds;
    }

    public long getSecondaryCacheExpireSeconds() {
        return secondaryCacheExpireSeconds;
    }
}
