/*
 * Keeps one row per package in the pbinfo table, holding a report string and a uuid, through a
 * shared instance created lazily by getInstance. insertOrUpdate picks UPDATE or INSERT after
 * isPackageExists looks for the package_name. insertOrUpdateList repeats this on a new thread for
 * each element, using one shared uuid. getAllPbInfo reads every row back, and the two delete
 * methods clear either the whole table or one package's rows. Public methods are synchronized on
 * the instance and log failures through MintegralLog instead of throwing.
 */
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
  
  private PbInfoDao(DatabaseHelper helper)
  {
    super(helper);
  }
  
  /**
   * The first call decides which DatabaseHelper is used; helpers passed later are ignored.
   */
  public static PbInfoDao getInstance(DatabaseHelper helper)
  {
    if (instance == null) {
      synchronized (PbInfoDao.class)
      {
        if (instance == null) {
          instance = new PbInfoDao(helper);
        }
      }
    }
    return instance;
  }
  
  /**
   * A null where clause makes delete remove every pbinfo row. Errors are logged and swallowed, so
   * the caller gets no sign of failure.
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
    catch (Throwable t)
    {
      MintegralLog.error(TAG, t.getMessage(), t);
    }
  }
  
  /**
   * Only rows whose package_name equals the bound argument are removed. A name with no row deletes
   * nothing but is still logged.
   */
  public final synchronized void deleteByPackage(String packageName)
  {
    try
    {
      String whereClause = "package_name = ?";
      if (getWritableDatabase() == null) {
        return;
      }
      getWritableDatabase().delete("pbinfo", whereClause, new String[] { packageName });
      MintegralLog.info(TAG, "deleteByPKG：" + packageName);
      return;
    }
    catch (Throwable t)
    {
      MintegralLog.error(TAG, t.getMessage(), t);
    }
  }
  
  /**
   * Null or empty input is logged and starts no thread. Otherwise this returns at once, and a new
   * thread writes the elements in list order, all tagged with the same uuid.
   */
  public final synchronized void insertOrUpdateList(final List<PbInfo> pbInfos, final String uuid)
  {
    if ((pbInfos == null) || (pbInfos.size() == 0))
    {
      MintegralLog.info(TAG, "insertOrUpdate size为空 return");
      return;
    }
    MintegralThreadBridge.threadStart(new Thread(new Runnable()
    {
      @Override
      public final void run()
      {
        for (PbInfo pbInfo : pbInfos)
        {
          MintegralLog.info(TAG, "insertOrUpdate strat list size:" + pbInfos.size() + " uuid:" + uuid);
          PbInfoDao.this.insertOrUpdate(pbInfo, uuid);
        }
      }
    }));
  }
  
  /**
   * Returns 0 for a null pbInfo, -1 when there is no writable database or anything throws, and
   * otherwise the count of updated rows or the new row id.
   */
  public final synchronized long insertOrUpdate(PbInfo pbInfo, String uuid)
  {
    if (pbInfo == null) {
      return 0L;
    }
    try
    {
      if (getWritableDatabase() == null) {
        return -1L;
      }
      ContentValues values = new ContentValues();
      values.put("package_name", pbInfo.packageName);
      values.put("report", pbInfo.report);
      values.put("uuid", uuid);
      // An update also overwrites uuid, so an existing package keeps the latest caller's uuid. For
      // example, saving report A and then report B for one package leaves a single row holding B.
      if (isPackageExists(pbInfo.packageName))
      {
        MintegralLog.info(TAG, "insertOrUpdate update:" + pbInfo.packageName);
        String whereClause = "package_name = ?";
        return getWritableDatabase().update("pbinfo", values, whereClause, new String[] { pbInfo.packageName });
      }
      MintegralLog.info(TAG, "insertOrUpdate insert:" + pbInfo.packageName);
      return getWritableDatabase().insert("pbinfo", null, values);
    }
    catch (Throwable t)
    {
      MintegralLog.error(TAG, t.getMessage(), t);
      return -1L;
    }
  }
  
  /**
   * Any failure counts as absent, so insertOrUpdate then attempts an insert.
   */
  private synchronized boolean isPackageExists(String packageName)
  {
    try
    {
      String query = "SELECT package_name FROM pbinfo WHERE package_name=?";
      Cursor cursor = getReadableDatabase().rawQuery(query, new String[] { packageName });
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.close();
        return true;
      }
      if (cursor != null) {
        cursor.close();
      }
      return false;
    }
    catch (Throwable t)
    {
      MintegralLog.error(TAG, t.getMessage(), t);
      return false;
    }
  }
  
  /**
   * Returns null, not an empty list, when the table is empty or the query fails. The cursor is
   * closed on the normal path after the try and inside the catch's finally, and close errors are
   * logged on their own.
   */
  public final synchronized List<PbInfo> getAllPbInfo()
  {
    List<PbInfo> pbInfos = null;
    Cursor cursor = null;
    try
    {
      cursor = getReadableDatabase().rawQuery("SELECT * FROM pbinfo", null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        pbInfos = new ArrayList<>();
        while (cursor.moveToNext())
        {
          PbInfo pbInfo = new PbInfo();
          pbInfo.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
          pbInfo.report = cursor.getString(cursor.getColumnIndex("report"));
          pbInfo.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
          MintegralLog.info(TAG, "getAllPBInfo pb：" + pbInfo.packageName + " uuid:" + pbInfo.uuid);
          pbInfos.add(pbInfo);
        }
        MintegralLog.info(TAG, "getAllPBInfo lis.size:" + pbInfos.size());
      }
      // Returning here when the cursor is null skips the close below, which would otherwise
      // dereference null.
      if (cursor == null) {
        return pbInfos;
      }
    }
    catch (Throwable t)
    {
      try
      {
        MintegralLog.error(TAG, t.getMessage(), t);
      }
      finally
      {
        if (cursor != null) {
          try
          {
            cursor.close();
          }
          catch (Throwable closeError)
          {
            MintegralLog.error(TAG, closeError.getMessage(), closeError);
          }
        }
      }
      return pbInfos;
    }
    try
    {
      cursor.close();
    }
    catch (Throwable closeError)
    {
      MintegralLog.error(TAG, closeError.getMessage(), closeError);
    }
    return pbInfos;
  }
}
