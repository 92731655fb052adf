package com.bribetra.sdk.model.config;

import java.util.EnumSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings sent by the server with an ad response ("c"), kept by the manager for ttl ms.
 */
public final class RemoteConfig {

    public final Set<ConfigFlag> flags = EnumSet.noneOf(ConfigFlag.class);
    public boolean includeNetworkConsent;
    public boolean reportNetworkData;
    public boolean errorReportingEnabled;
    public long ttl;

    public static boolean isEnabled(RemoteConfig config, ConfigFlag flag) {
        // A null config counts as every flag being off.
        return config != null && config.flags.contains(flag);
    }

    public static RemoteConfig fromJson(JSONObject json) throws JSONException {
        RemoteConfig config = new RemoteConfig();
        JSONArray flags = json.optJSONArray("f");
        // A missing "f" array gives no flags.
        for (int i = 0; flags != null && i < flags.length(); i++) {
            try {
                // valueOf is case-sensitive, so "android_id" is dropped as unknown.
                config.flags.add(ConfigFlag.valueOf(flags.getString(i)));
            } catch (IllegalArgumentException unknownFlag) {
                // flags of later SDK versions are ignored
            }
        }
        // An absent boolean reads as false.
        config.includeNetworkConsent = json.optBoolean("inc");
        config.reportNetworkData = json.optBoolean("rnd");
        config.errorReportingEnabled = json.optBoolean("er");
        // An absent ttl defaults to 3600000 ms, which is one hour.
        config.ttl = json.optLong("ttl", 3600000L);
        return config;
    }
}
