package com.mintegral.msdk.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.mintegral.msdk.base.entity.CampaignEx;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "campaign" table: campaigns per unit, by cache level and campaign type, one row per campaign
 * id and unit. The bid flag that some methods take is kept for their callers; no row is told apart
 * by it.
 */
public final class CampaignDao extends BaseDao<CampaignEx> {
    /**
     * One instance per process. The helper passed on later calls is ignored.
     */
    private static CampaignDao instance;

    private CampaignDao(DatabaseHelper helper) {
        super(helper);
    }

    public static synchronized CampaignDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new CampaignDao(helper);
        }
        return instance;
    }

    /**
     * Up to count campaigns (all when count is 0), oldest first, or null when there are none.
     */
    public synchronized List<CampaignEx> getCampaigns(String unitId, int count, int level, int type) {
        List<CampaignEx> list = new ArrayList<>();
        // A null limit leaves the query unbounded, so a count of 0 or below returns every row.
        String limit = count > 0 ? String.valueOf(count) : null;
        try (Cursor c = getReadableDatabase().query("campaign", new String[]{"json", "level", "ts"},
                "unitid = ? AND level = ? AND type = ?", new String[]{unitId, String.valueOf(level), String.valueOf(type)},
                null, null, "ts ASC", limit)) {
            while (c.moveToNext()) {
                // The row's level and ts columns overwrite those in the stored JSON, so
                // updateCampaignTime and level changes show up here.
                JSONObject json = new JSONObject(c.getString(0)).put("level", c.getInt(1)).put("ts", c.getLong(2));
                list.add(CampaignEx.fromJson(json));
            }
        } catch (Exception e) {
            // A bad row or a failed query is logged and ends the read; rows read before it are
            // still returned.
            e.printStackTrace();
        }
        // An empty result comes back as null, not as an empty list.
        return list.isEmpty() ? null : list;
    }

    /**
     * Writes the campaign at its own cache level, replacing the unit's earlier row of the same id.
     */
    public synchronized void saveCampaign(CampaignEx campaign, String unitId, int state) {
        try {
            ContentValues v = new ContentValues();
            v.put("id", campaign.getId());
            v.put("unitid", unitId);
            v.put("tab", campaign.getTab());
            v.put("level", campaign.getCacheLevel());
            v.put("type", campaign.getType());
            v.put("ts", campaign.getTimestamp());
            v.put("state", state);
            v.put("json", campaign.toJson().toString());
            String[] args = {campaign.getId(), unitId};
            // Updating first and inserting only when no row matched keeps one row per id and unit.
            // Tab, level and type are overwritten with the campaign's values.
            if (getWritableDatabase().update("campaign", v, "id = ? AND unitid = ?", args) == 0) {
                getWritableDatabase().insert("campaign", null, v);
            }
        } catch (Exception e) {
            // A failed write is logged and dropped, and the caller is not told.
            e.printStackTrace();
        }
    }

    public synchronized void removeCampaigns(String unitId, int type) {
        // Drops every level of this type for the unit.
        getWritableDatabase().delete("campaign", "unitid = ? AND type = ?", new String[]{unitId, String.valueOf(type)});
    }

    public synchronized void removeLevel(String unitId, int level, int type, boolean bid) {
        getWritableDatabase().delete("campaign", "unitid = ? AND level = ? AND type = ?",
                new String[]{unitId, String.valueOf(level), String.valueOf(type)});
    }

    /**
     * Unlike removeCampaign, this also matches tab. A failed query throws to the caller.
     */
    public synchronized boolean containsCampaign(String id, int tab, String unitId, int level, int type, boolean bid) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT id FROM campaign WHERE id = ? AND tab = ? AND unitid = ? AND level = ? AND type = ?",
                new String[]{id, String.valueOf(tab), unitId, String.valueOf(level), String.valueOf(type)})) {
            return c.getCount() > 0;
        }
    }

    public synchronized void removeCampaign(String id, String unitId, int level, int type, boolean bid) {
        getWritableDatabase().delete("campaign", "id = ? AND unitid = ? AND level = ? AND type = ?",
                new String[]{id, unitId, String.valueOf(level), String.valueOf(type)});
    }

    public synchronized void deleteCampaign(String id, String unitId) {
        // Removes the row whatever its level or type.
        getWritableDatabase().delete("campaign", "id = ? AND unitid = ?", new String[]{id, unitId});
    }

    /**
     * Sets one ts on every campaign of the unit, across levels and types, so getCampaigns'
     * oldest-first order no longer tells them apart.
     */
    public synchronized void updateCampaignTime(long time, String unitId) {
        ContentValues v = new ContentValues();
        v.put("ts", time);
        getWritableDatabase().update("campaign", v, "unitid = ?", new String[]{unitId});
    }
}
