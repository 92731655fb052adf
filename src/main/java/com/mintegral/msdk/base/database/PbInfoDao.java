package com.mintegral.msdk.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.mintegral.msdk.base.entity.PbInfo;
import com.mintegral.msdk.base.utils.MintegralLog;
import com.mintegral.msdk.out.Campaign;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.MintegralThreadBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the "pbinfo" table, one row per package_name. Every public method takes the
 * instance lock, so writes from the list thread and direct calls never interleave.
 */
public class PbInfoDao
    extends BaseDao<Campaign>
{
  private static String TAG;
  private static PbInfoDao instance;

  // SafeDK start-up measurement; TAG is only set while the SDK is enabled
  static
  {
    Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/b/p;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/b/p;-><clinit>()V");
      initTag();
      instance.stopMeasure("Lcom/mintegral/msdk/base/b/p;-><clinit>()V");
    }
  }

  static void initTag()
  {
    TAG = PbInfoDao.class.getName();
  }
  
  private PbInfoDao(DatabaseHelper paramDatabaseHelper)
  {
    super(paramDatabaseHelper);
  }
  
  /**
   * Only the helper passed on the first call is kept. Helpers passed on later calls are ignored.
   */
  public static PbInfoDao getInstance(DatabaseHelper paramDatabaseHelper)
  {
    if (instance == null) {
      synchronized (PbInfoDao.class)
      {
        if (instance == null) {
          instance = new PbInfoDao(paramDatabaseHelper);
        }
      }
    }
    return instance;
  }
  
  /**
   * Does nothing when no writable database is available. Any failure is logged, never thrown to
   * the caller.
   */
  public final synchronized void deleteAll()
  {
    try
    {
      if (getWritableDatabase() == null) {
        return;
      }
      getWritableDatabase().delete("pbinfo", null, null);
      MintegralLog.info(TAG, "deleteAll");
      return;
    }
    catch (Throwable localThrowable)
    {
      MintegralLog.error(TAG, localThrowable.getMessage(), localThrowable);
    }
  }
  
  /**
   * Removes every row whose package_name equals the argument. If no row matches, the table is left
   * unchanged.
   */
  public final synchronized void deleteByPackage(String paramString)
  {
    try
    {
      String whereClause = "package_name = ?";
      if (getWritableDatabase() == null) {
        return;
      }
      getWritableDatabase().delete("pbinfo", whereClause, new String[] { paramString });
      MintegralLog.info(TAG, "deleteByPKG：" + paramString);
      return;
    }
    catch (Throwable localThrowable)
    {
      MintegralLog.error(TAG, localThrowable.getMessage(), localThrowable);
    }
  }
  
  /**
   * A null or empty list returns at once. Otherwise this returns before anything is written: a new
   * thread stores the rows, one insertOrUpdate call per element, so the list is read after this
   * method has returned.
   */
  public final synchronized void insertOrUpdateList(final List<PbInfo> paramList, final String paramString)
  {
    if ((paramList == null) || (paramList.size() == 0))
    {
      MintegralLog.info(TAG, "insertOrUpdate size为空 return");
      return;
    }
    MintegralThreadBridge.threadStart(new Thread(new Runnable()
    {
      @Override
      public final void run()
      {
        for (PbInfo localPbInfo : paramList)
        {
          // Logged once per element, so a list of 3 gives three identical lines.
          MintegralLog.info(TAG, "insertOrUpdate strat list size:" + paramList.size() + " uuid:" + paramString);
          PbInfoDao.this.insertOrUpdate(localPbInfo, paramString);
        }
      }
    }));
  }
  
  /**
   * Returns 0 for a null entry and -1 when there is no database or the write fails. Otherwise it
   * returns the count of rows updated for a known package, or the new row id after an insert. The
   * uuid argument also replaces the stored uuid on update.
   */
  public final synchronized long insertOrUpdate(PbInfo paramPbInfo, String paramString)
  {
    if (paramPbInfo == null) {
      return 0L;
    }
    try
    {
      if (getWritableDatabase() == null) {
        return -1L;
      }
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("package_name", paramPbInfo.packageName);
      localContentValues.put("report", paramPbInfo.report);
      localContentValues.put("uuid", paramString);
      // The lock is reentrant, so this check and the write that follows run with no other writer
      // on this object in between.
      if (isPackageExists(paramPbInfo.packageName))
      {
        MintegralLog.info(TAG, "insertOrUpdate update:" + paramPbInfo.packageName);
        String whereClause = "package_name = ?";
        return getWritableDatabase().update("pbinfo", localContentValues, whereClause, new String[] { paramPbInfo.packageName });
      }
      MintegralLog.info(TAG, "insertOrUpdate insert:" + paramPbInfo.packageName);
      long l = getWritableDatabase().insert("pbinfo", null, localContentValues);
      return l;
    }
    catch (Throwable localThrowable)
    {
      MintegralLog.error(TAG, localThrowable.getMessage(), localThrowable);
      return -1L;
    }
  }
  
  /**
   * Any query error counts as "absent", which sends the caller to an insert.
   */
  private synchronized boolean isPackageExists(String paramString)
  {
    try
    {
      String query = "SELECT package_name FROM pbinfo WHERE package_name=?";
      Cursor localCursor = getReadableDatabase().rawQuery(query, new String[] { paramString });
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        localCursor.close();
        return true;
      }
      if (localCursor != null) {
        localCursor.close();
      }
      return false;
    }
    catch (Throwable localThrowable)
    {
      MintegralLog.error(TAG, localThrowable.getMessage(), localThrowable);
      return false;
    }
  }
  
  /**
   * Returns null, not an empty list, when the table is empty or the query fails. The cursor is
   * closed on every path.
   */
  public final synchronized List<PbInfo> getAllPbInfo()
  {
    List<PbInfo> localList = null;
    Cursor localCursor = null;
    try
    {
      localCursor = getReadableDatabase().rawQuery("SELECT * FROM pbinfo", null);
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        localList = new ArrayList<>();
        while (localCursor.moveToNext())
        {
          PbInfo localPbInfo = new PbInfo();
          localPbInfo.packageName = localCursor.getString(localCursor.getColumnIndex("package_name"));
          localPbInfo.report = localCursor.getString(localCursor.getColumnIndex("report"));
          localPbInfo.uuid = localCursor.getString(localCursor.getColumnIndex("uuid"));
          MintegralLog.info(TAG, "getAllPBInfo pb：" + localPbInfo.packageName + " uuid:" + localPbInfo.uuid);
          localList.add(localPbInfo);
        }
        MintegralLog.info(TAG, "getAllPBInfo lis.size:" + localList.size());
      }
      if (localCursor == null) {
        return localList;
      }
    }
    catch (Throwable localThrowable)
    {
      try
      {
        MintegralLog.error(TAG, localThrowable.getMessage(), localThrowable);
      }
      finally
      {
        if (localCursor != null) {
          try
          {
            localCursor.close();
          }
          catch (Throwable localThrowable1)
          {
            MintegralLog.error(TAG, localThrowable1.getMessage(), localThrowable1);
          }
        }
      }
      return localList;
    }
    try
    {
      localCursor.close();
    }
    catch (Throwable localThrowable2)
    {
      MintegralLog.error(TAG, localThrowable2.getMessage(), localThrowable2);
    }
    return localList;
  }
}
