package com.mintegral.msdk.mtgnative.cache;

import android.text.TextUtils;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.database.CampaignDao;
import com.mintegral.msdk.base.database.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.setting.Setting;
import com.mintegral.msdk.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level database cache of campaigns per unit, scoped by cacheType. put() stores a batch at
 * level 1. fetch() moves an expired level-1 batch to level 2, and get() serves it from there until
 * it also expires.
 */
public final class CampaignCache extends BaseCache {
  private CampaignDao cacheManager;
  private int cacheType;

  public CampaignCache(int paramInt)
  {
    this.cacheType = paramInt;
    this.cacheManager = CampaignDao.getInstance(DatabaseHelper.getInstance(SdkController.getInstance().getContext()));
  }

  // Level-1 campaigns; once expired they are moved down to level 2 and nothing is returned.
  @Override
  public final Object fetch(Object paramObject, int paramInt)
  {
    String str = (String)paramObject;
    List<CampaignEx> localList = this.cacheManager.getCampaigns(str, paramInt, 1, this.cacheType);
    if (localList == null)
      return null;
    // Age comes from the first campaign's timestamp only, so the whole list expires as one batch.
    if (isExpired(localList, 1))
    {
      CampaignEx localCampaignEx;
      int i = 0;
      while (i < localList.size())
      {
        localCampaignEx = localList.get(i);
        // Each record is rewritten with level 2 so that get() can find it afterwards.
        localCampaignEx.setCacheLevel(2);
        this.cacheManager.saveCampaign(localCampaignEx, str, 1);
        i++;
      }
      return null;
    }
    // The caller gets its own list; changing it leaves localList untouched.
    ArrayList localArrayList = new ArrayList();
    localArrayList.addAll(localList);
    return localArrayList;
  }

  // Level-2 campaigns; once expired they are deleted for this unit.
  @Override
  public final Object get(Object paramObject, int paramInt)
  {
    String str = (String)paramObject;
    List<CampaignEx> localList = this.cacheManager.getCampaigns(str, paramInt, 2, this.cacheType);
    if (localList == null)
      return null;
    if (isExpired(localList, 2))
    {
      this.cacheManager.removeCampaigns(str, this.cacheType);
      return null;
    }
    ArrayList localArrayList = new ArrayList();
    localArrayList.addAll(localList);
    return localArrayList;
  }

  @Override
  public final void put(Object paramObject1, Object paramObject2)
  {
    String paramString = (String)paramObject1;
    List paramList = (List)paramObject2;
    // An empty unit id or an empty list keeps what is already stored. A null list throws on
    // size().
    if ((TextUtils.isEmpty(paramString)) || (paramList.size() <= 0))
      return;
    // Both levels are cleared for the unit before the new batch is written, so the unit holds only
    // this batch, all at level 1.
    this.cacheManager.removeLevel(paramString, 1, this.cacheType, false);
    this.cacheManager.removeLevel(paramString, 2, this.cacheType, false);
    int i = 0;
    while (i < paramList.size())
    {
      CampaignEx localCampaignEx = (CampaignEx)paramList.get(i);
      localCampaignEx.setCacheLevel(1);
      this.cacheManager.saveCampaign(localCampaignEx, paramString, 1);
      i++;
    }
  }

  @Override
  public final void putWithSource(Object paramObject1, Object paramObject2, String paramString2)
  {
    String paramString1 = (String)paramObject1;
    List paramList = (List)paramObject2;
    // A non-empty source only changes the flag passed to removeLevel; otherwise this matches
    // put().
    boolean bool1 = !TextUtils.isEmpty(paramString2);
    if ((TextUtils.isEmpty(paramString1)) || (paramList.size() <= 0))
      return;
    this.cacheManager.removeLevel(paramString1, 1, this.cacheType, bool1);
    this.cacheManager.removeLevel(paramString1, 2, this.cacheType, bool1);
    int i = 0;
    while (i < paramList.size())
    {
      CampaignEx localCampaignEx = (CampaignEx)paramList.get(i);
      localCampaignEx.setCacheLevel(1);
      this.cacheManager.saveCampaign(localCampaignEx, paramString1, 1);
      i++;
    }
  }

  @Override
  public final void updateCampaign(String paramString1, Campaign paramCampaign, String paramString2)
  {
    boolean bool = !TextUtils.isEmpty(paramString2);
    if ((paramCampaign == null) || (TextUtils.isEmpty(paramString1)))
      return;
    try
    {
      // A Campaign that is not a CampaignEx throws here and is only logged.
      CampaignEx localCampaignEx = (CampaignEx)paramCampaign;
      // The campaign is removed at its own cache level, and only if the store holds it.
      if (this.cacheManager.containsCampaign(localCampaignEx.getId(), localCampaignEx.getTab(), paramString1, localCampaignEx.getCacheLevel(), localCampaignEx.getType(), bool))
        this.cacheManager.removeCampaign(localCampaignEx.getId(), paramString1, localCampaignEx.getCacheLevel(), this.cacheType, bool);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
  }

  @Override
  public final void clear(String paramString)
  {
  }

  /**
   * Null or empty lists never count as expired. Level 1 uses the cache expiry setting and level 2
   * the secondary one. Any other level leaves the limit at 0, so any age above 0 ms counts as
   * expired.
   */
  private static boolean isExpired(List<CampaignEx> paramList, int paramInt)
  {
    if ((paramList == null) || (paramList.size() <= 0))
      return false;
    long l1 = System.currentTimeMillis();
    long l2 = paramList.get(0).getTimestamp();
    long l3 = 0L;
    if (paramInt == 1)
    {
      l3 = getExpireMillis();
    }
    else if (paramInt == 2)
    {
      SettingManager.getInstance();
      Setting localSetting = SettingManager.getSetting(SdkController.getInstance().getAppId());
      if (localSetting == null)
      {
        SettingManager.getInstance();
        localSetting = SettingManager.getDefaultSetting();
      }
      long l4 = localSetting.getSecondaryCacheExpireSeconds();
      // Seconds to milliseconds: a setting of 300 gives 300000, so a batch saved 301 s ago is
      // expired.
      l3 = 1000L * l4;
    }
    return l1 - l2 > l3;
  }
}
