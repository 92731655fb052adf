package com.bribetra.sdk.model.response;

import com.bribetra.sdk.network.error.NetworkConfigReadException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a Next request: the networks to load, in order ("a"), and whether they
 * are the fallback list ("f").
 */
public final class AdResponse {

    public final List<AdEntry> entries = new ArrayList<>();
    public boolean fallback;
    /**
     * fromJson leaves this null.
     */
    public Boolean autoReload;

    public static AdResponse fromJson(JSONObject json) throws JSONException, NetworkConfigReadException {
        AdResponse response = new AdResponse();
        JSONArray entries = json.optJSONArray("a");
        // A missing "a" gives no entries. One bad entry fails the whole response rather than being
        // skipped.
        for (int i = 0; entries != null && i < entries.length(); i++) {
            response.entries.add(AdEntry.fromJson(entries.getJSONObject(i)));
        }
        // An absent "f" reads as false.
        response.fallback = json.optBoolean("f");
        return response;
    }
}
