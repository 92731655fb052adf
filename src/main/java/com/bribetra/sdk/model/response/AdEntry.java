package com.bribetra.sdk.model.response;

import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One network of an ad response's waterfall, with its config.
 */
public final class AdEntry {

    public String name;
    public Config config;

    static AdEntry fromJson(JSONObject json) throws JSONException, NetworkConfigReadException {
        AdEntry entry = new AdEntry();
        // A missing name throws a plain JSONException, since there is no name yet to report.
        entry.name = json.getString("n");
        entry.config = new Config();
        try {
            // A missing or non-object "cfg" becomes a config read error for this network, by name.
            entry.config.data = json.getJSONObject("cfg");
            // The load timeout is in ms, 30000 when "lt" is absent.
            entry.config.timeouts.loadTimeout = entry.config.data.optLong("lt", 30000L);
        } catch (JSONException e) {
            throw new NetworkConfigReadException(entry.name, e);
        }
        return entry;
    }

    public static final class Config {
        public JSONObject data;
        /**
         * Package-private, so only fromJson sets it; others read it through getTimeouts.
         */
        final Timeouts timeouts = new Timeouts();

        public Timeouts getTimeouts() {
            return this.timeouts;
        }
    }

    public static final class Timeouts {
        long loadTimeout;

        public long getLoadTimeout() {
            return this.loadTimeout;
        }
    }
}
