package com.torvanix.config;

import android.net.Uri;

import com.torvanix.core.common.SdkContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The strategy of one ad unit as the TorvaNix server gives it: its format and groups, and the
 * network sources (adapter specs) to try in order.
 */
public class AdUnitConfig {
    public String format;
    public int groupId;
    public int trafficGroupId;
    public int segmentId;
    public final List<AdapterSpec> adapterSpecs = new ArrayList<>();

    /**
     * One network source: the firm id, the adapter class that loads it, its load timeout in ms
     * and the network's own parameters (content).
     */
    public static class AdapterSpec {
        public int networkFirmId;
        public String adapterClassName;
        /**
         * Zero, also when absent, means no LoadTimer: BaseAdRequest calls startAdapter directly.
         */
        long timeout;
        JSONObject content;

        public long getTimeout() {
            return timeout;
        }

        /**
         * A new instance of the source's adapter class (its no-argument constructor).
         */
        public Object newAdapter() throws ReflectiveOperationException {
            // Needs an accessible no-argument constructor. A null class name throws
            // NullPointerException, which the callers' catch (Exception) turns into adapterError.
            return Class.forName(adapterClassName).getDeclaredConstructor().newInstance();
        }
    }

    /**
     * Asks the server for the unit's strategy; blocks, so call it off the main thread.
     */
    public static AdUnitConfig load(String unitId) throws IOException, JSONException {
        SdkContext sdk = SdkContext.getInstance();
        // Each value is encoded so '&' or '=' can't split the query; an unset channel goes as the
        // text "null".
        String json = sdk.request("/strategy?app_id=" + Uri.encode(sdk.getAppId()) + "&unit_id=" + Uri.encode(unitId)
                + "&channel=" + Uri.encode(String.valueOf(sdk.getChannel())));
        JSONObject object = new JSONObject(json);
        AdUnitConfig config = new AdUnitConfig();
        // Missing fields default: format "", ids 0.
        config.format = object.optString("format");
        config.groupId = object.optInt("group_id");
        config.trafficGroupId = object.optInt("traffic_group_id");
        config.segmentId = object.optInt("segment_id");
        JSONArray adapters = object.optJSONArray("adapters");
        // No "adapters" array gives an empty list, so the unit fails with noAdapterError; a
        // non-object entry throws and fails the whole load.
        for (int i = 0; adapters != null && i < adapters.length(); i++) {
            JSONObject a = adapters.getJSONObject(i);
            AdapterSpec spec = new AdapterSpec();
            spec.networkFirmId = a.optInt("network_firm_id");
            // Null, not "", when absent; see newAdapter.
            spec.adapterClassName = a.optString("adapter_class", null);
            spec.timeout = a.optLong("timeout");
            spec.content = a.optJSONObject("content");
            config.adapterSpecs.add(spec);
        }
        return config;
    }

    /**
     * The network's parameters of a source, as the adapters read them.
     */
    public static HashMap<String, Object> parseServiceExtras(AdapterSpec spec) {
        HashMap<String, Object> extras = new HashMap<>();
        // Never null: a missing spec or content gives an empty map.
        if (spec != null && spec.content != null) {
            for (Iterator<String> keys = spec.content.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values stay as JSON gives them: nested JSONObject or JSONArray, and
                // JSONObject.NULL for a JSON null.
                extras.put(key, spec.content.opt(key));
            }
        }
        return extras;
    }
}
