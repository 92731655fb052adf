package com.mintegral.msdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database, with the tables its DAOs use.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Raising this version runs onUpgrade, which leaves the tables as they are. onCreate runs
        // only when the database file is new.
        super(context, "mintegral.msdk.db", null, 1);
    }

    /**
     * Null until a context is given.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // A null context returns the existing instance, or null before the first call that has a
        // context.
        if (instance == null && context != null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pinfo (package_name TEXT, label INTEGER, modify_time INTEGER, pkg_source TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pbinfo (package_name TEXT, report TEXT, uuid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS reportdata (url TEXT, content TEXT, status INTEGER, network_type INTEGER,"
                + " network_type_name TEXT, enabled_state INTEGER, start_time INTEGER, finish_time INTEGER)");
        // The campaign table has no key. CampaignDao keeps id and unitid unique by updating before
        // it inserts.
        db.execSQL("CREATE TABLE IF NOT EXISTS campaign (id TEXT, unitid TEXT, tab INTEGER, level INTEGER, type INTEGER,"
                + " ts INTEGER, state INTEGER, json TEXT)");
        // unitid is the primary key, which UnitDao's replace-on-conflict relies on to keep one row
        // per unit.
        db.execSQL("CREATE TABLE IF NOT EXISTS unit (unitid TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
