package com.mintegral.msdk.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mintegral.msdk.base.entity.ReportData;

import java.util.ArrayList;
import java.util.List;

/**
 * The "reportdata" table: reports saved until they are sent.
 */
public final class ReportDataDao extends BaseDao<ReportData> {
    /**
     * One instance per process. The helper passed on later calls is ignored.
     */
    private static ReportDataDao instance;

    private ReportDataDao(DatabaseHelper helper) {
        super(helper);
    }

    public static synchronized ReportDataDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new ReportDataDao(helper);
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
     */
    public synchronized long insert(ReportData data) {
        ContentValues v = new ContentValues();
        v.put("url", data.url);
        v.put("content", data.content);
        v.put("status", data.status);
        v.put("network_type", data.networkType);
        v.put("network_type_name", data.networkTypeName);
        v.put("enabled_state", data.enabledState);
        v.put("start_time", data.startTime);
        v.put("finish_time", data.finishTime);
        return getWritableDatabase().insert("reportdata", null, v);
    }

    public synchronized long getCount() {
        // Counts the rows without reading them.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "reportdata");
    }

    public synchronized List<ReportData> queryAll() {
        List<ReportData> list = new ArrayList<>();
        // Rows come in whatever order the table returns, and none are removed.
        try (Cursor c = getReadableDatabase().query("reportdata", null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                ReportData d = new ReportData();
                // A lookup by name throws if the column is missing, and the exception is not
                // caught here.
                d.url = c.getString(c.getColumnIndexOrThrow("url"));
                d.content = c.getString(c.getColumnIndexOrThrow("content"));
                d.status = c.getInt(c.getColumnIndexOrThrow("status"));
                d.networkType = c.getInt(c.getColumnIndexOrThrow("network_type"));
                d.networkTypeName = c.getString(c.getColumnIndexOrThrow("network_type_name"));
                d.enabledState = c.getInt(c.getColumnIndexOrThrow("enabled_state"));
                d.startTime = c.getLong(c.getColumnIndexOrThrow("start_time"));
                d.finishTime = c.getLong(c.getColumnIndexOrThrow("finish_time"));
                list.add(d);
            }
        }
        // Returns an empty list, never null, when the table has no rows.
        return list;
    }
}
