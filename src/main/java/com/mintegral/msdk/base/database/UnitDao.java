package com.mintegral.msdk.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The "unit" table: the last setting data the server sent for each unit.
 */
public final class UnitDao extends BaseDao<String> {
    private static UnitDao instance;

    private UnitDao(DatabaseHelper helper) {
        super(helper);
    }

    public static synchronized UnitDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new UnitDao(helper);
        }
        return instance;
    }

    /**
     * Opens the database, so that the table exists before the first query.
     */
    public void prepare() {
        getWritableDatabase();
    }

    public synchronized void save(String unitId, String data) {
        ContentValues v = new ContentValues();
        v.put("unitid", unitId);
        v.put("data", data);
        // Replace works on the unitid key, so a second save for a unit overwrites the first.
        getWritableDatabase().insertWithOnConflict("unit", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The unit's data, or null when the unit has none.
     */
    public synchronized String query(String unitId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT data FROM unit WHERE unitid = ?", new String[]{unitId})) {
            // The key allows at most one row. A unit with no row returns null, and so does a row
            // whose data is null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
