package com.mintegral.msdk.base.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs: the shared helper's databases.
 */
public abstract class BaseDao<T> {
    protected final DatabaseHelper helper;

    protected BaseDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Each call goes to the shared helper, which opens the database on first use.
     */
    protected SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }
}
