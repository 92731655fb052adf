package com.mintegral.msdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings that the setting server sent, per app and per app and unit.
 */
public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    /**
     * 1800 s (30 minutes) for the first cache level and 3600 s (1 hour) for the second.
     */
    private static final Setting DEFAULT = new Setting(1800, 3600);
    private static final Map<String, Setting> settings = new ConcurrentHashMap<>();
    private static final Map<String, UnitSetting> unitSettings = new ConcurrentHashMap<>();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public static Setting getSetting(String appId) {
        // A null app id gives null here, because the map rejects null keys.
        return appId == null ? null : settings.get(appId);
    }

    public static Setting getDefaultSetting() {
        return DEFAULT;
    }

    public static UnitSetting getUnitSetting(String appId, String unitId) {
        // The key is "appId_unitId", for example "a1_u9". A null part appears as "null".
        return unitSettings.get(appId + "_" + unitId);
    }

    public static void putSetting(String appId, Setting setting) {
        // Neither the id nor the setting may be null, because ConcurrentHashMap throws on either.
        settings.put(appId, setting);
    }

    public static void putUnitSetting(String appId, UnitSetting setting) {
        unitSettings.put(appId + "_" + setting.getUnitId(), setting);
    }
}
