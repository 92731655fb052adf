/*
 * Stores one record per package in the pinfo table and reads records back as PackageInfo2 objects,
 * through a shared instance created lazily by getInstance. insertOrUpdate picks SQL UPDATE or
 * INSERT after isPackageExists looks for a row with the same package_name, so package_name acts as
 * the key. insertOrUpdateList runs that path for each element on a new thread. Both read methods
 * map cursor rows into new objects and return null, not an empty list, when nothing matches or the
 * query fails.
 */
package com.mintegral.msdk.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.mintegral.msdk.base.entity.PackageInfo2;
import com.mintegral.msdk.out.Campaign;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.MintegralThreadBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoDao extends BaseDao<Campaign> {
    private static String TAG;
    /**
     * Shared instance; the first getInstance call fixes which DatabaseHelper it wraps.
     */
    private static PackageInfoDao instance;

    // SafeDK start-up measurement; TAG is only set while the SDK is enabled
    static {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/b/q;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/b/q;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/mintegral/msdk/base/b/q;-><clinit>()V");
        }
    }

    static void initTag() {
        TAG = PackageInfoDao.class.getName();
    }

    private PackageInfoDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    /**
     * The outer null test skips locking once the instance exists, and the inner test stops two
     * threads that both saw null from each building one; any helper passed after the first call is
     * ignored.
     */
    public static PackageInfoDao getInstance(DatabaseHelper databaseHelper) {
        if (instance == null) {
            synchronized (PackageInfoDao.class) {
                if (instance == null) {
                    instance = new PackageInfoDao(databaseHelper);
                }

            }
        }

        return instance;
    }

    /**
     * Returns 0 for a null argument and -1 when there is no writable database or anything throws.
     * Otherwise it returns update's count of changed rows, or insert's new row id, which SQLite
     * reports as -1 on failure.
     */
    public final synchronized long insertOrUpdate(PackageInfo2 packageinfo2) {
        if (packageinfo2 == null) {
            return 0L;
        }
        try {
            if (getWritableDatabase() == null) {
                return -1L;
            }
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("package_name", packageinfo2.getPackageName());
            contentvalues.put("label", Integer.valueOf(packageinfo2.getLabel()));
            contentvalues.put("modify_time", Long.valueOf(packageinfo2.getModifyTime()));
            contentvalues.put("pkg_source", packageinfo2.getPkgSource());
            // isPackageExists locks the same monitor, so no other call on this DAO can run between
            // the check and the write. For example, saving one package twice inserts on the first
            // call and updates on the second, returning 1 when the name is stored once.
            if (isPackageExists(packageinfo2.getPackageName())) {
                String s = "package_name = ?";
                return getWritableDatabase().update("pinfo", contentvalues, s, new String[]{packageinfo2.getPackageName()});
            }
            return getWritableDatabase().insert("pinfo", null, contentvalues);
        } catch (Exception exception) {
            exception.printStackTrace();
            return -1L;
        }
    }

    /**
     * Returns at once without writing anything itself; null or empty lists start no thread. The
     * new thread iterates the caller's list, not a copy.
     */
    public final synchronized void insertOrUpdateList(final List<PackageInfo2> list) {
        if (list != null && list.size() != 0) {
            MintegralThreadBridge.threadStart(new Thread(new Runnable() {

                @Override
                public final void run() {
                    for (PackageInfo2 packageinfo2 : list) {
                        // Each call takes this object's lock separately, so other DAO calls can
                        // run between elements; the results are discarded.
                        PackageInfoDao.this.insertOrUpdate(packageinfo2);
                    }
                }

            }));
        }
    }

    /**
     * True only when at least one row comes back. Any exception, including one from a missing
     * readable database, yields false, which sends insertOrUpdate down the insert path.
     */
    private synchronized boolean isPackageExists(String s) {
        try {
            String query = "SELECT package_name FROM pinfo WHERE package_name=?";
            Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{s});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * The cursor is closed in finally on every path, including after an exception part-way through
     * the rows.
     */
    public final synchronized List<PackageInfo2> getAllPackageInfo() {
        List<PackageInfo2> list = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT * FROM pinfo", null);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    PackageInfo2 packageinfo2 = new PackageInfo2();
                    packageinfo2.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                    packageinfo2.setLabel(cursor.getInt(cursor.getColumnIndex("label")));
                    packageinfo2.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
                    packageinfo2.setPkgSource(cursor.getString(cursor.getColumnIndex("pkg_source")));
                    list.add(packageinfo2);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns up to limit rows with a non-zero label, highest label first. For example, with
     * labels 3, 0, 7 and 1 and a limit of 2, the result holds the rows labelled 7 and 3. limit is
     * concatenated into the SQL text, not bound as a parameter.
     */
    public final synchronized List<PackageInfo2> getLabeledPackageInfo(int limit) {
        List<PackageInfo2> list = null;
        Cursor cursor = null;
        try {
            String s = "SELECT * FROM pinfo WHERE label <> 0  ORDER BY label DESC LIMIT " + limit;
            cursor = getReadableDatabase().rawQuery(s, null);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    PackageInfo2 packageinfo2 = new PackageInfo2();
                    packageinfo2.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                    packageinfo2.setLabel(cursor.getInt(cursor.getColumnIndex("label")));
                    packageinfo2.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
                    packageinfo2.setPkgSource(cursor.getString(cursor.getColumnIndex("pkg_source")));
                    list.add(packageinfo2);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
