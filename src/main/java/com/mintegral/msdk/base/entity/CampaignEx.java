package com.mintegral.msdk.base.entity;

import com.mintegral.msdk.out.Campaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A campaign with what the caches and the interactive ads keep of it; toJson and fromJson give the
 * form the ad server sends and the campaign table stores.
 */
public class CampaignEx extends Campaign {
    private int tab;
    private int type;
    private long timestamp;
    private int cacheLevel;
    private String keyIaUrl;
    private String keyIaIcon;
    private int keyIaRst;

    public static CampaignEx fromJson(JSONObject json) {
        CampaignEx c = new CampaignEx();
        // Missing keys fall back to 0 or an empty string, except where a default is given.
        c.setId(json.optString("id"));
        c.tab = json.optInt("tab");
        c.type = json.optInt("type");
        // A campaign without ts is stamped with the time it is read, so it sorts as the newest.
        c.timestamp = json.optLong("ts", System.currentTimeMillis());
        c.cacheLevel = json.optInt("level");
        // A missing url reads as an empty string, and InteractiveLoader tests it with isEmpty.
        c.keyIaUrl = json.optString("key_ia_url");
        // The null default keeps a missing icon null rather than an empty string.
        c.keyIaIcon = json.optString("key_ia_icon", null);
        c.keyIaRst = json.optInt("key_ia_rst");
        return c;
    }

    public JSONObject toJson() throws JSONException {
        // put removes a key whose value is null, so a null url or icon is left out and reads back
        // as its default.
        return new JSONObject().put("id", getId()).put("tab", tab).put("type", type).put("ts", timestamp)
                .put("level", cacheLevel).put("key_ia_url", keyIaUrl).put("key_ia_icon", keyIaIcon).put("key_ia_rst", keyIaRst);
    }

    public int getTab() {
        return tab;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCacheLevel() {
        return cacheLevel;
    }

    public void setCacheLevel(int cacheLevel) {
        this.cacheLevel = cacheLevel;
    }

    public String getKeyIaUrl() {
        return keyIaUrl;
    }

    public String getKeyIaIcon() {
        return keyIaIcon;
    }

    public int getKeyIaRst() {
        return keyIaRst;
    }
}
