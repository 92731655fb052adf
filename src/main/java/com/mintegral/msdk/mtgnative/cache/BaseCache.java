package com.mintegral.msdk.mtgnative.cache;

import android.text.TextUtils;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.utils.StringUtils;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.setting.Setting;
import com.mintegral.msdk.setting.SettingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base for campaign caches. The static helpers keep an in-memory map from unit id to a single
 * entry that pairs the store time in milliseconds with a campaign list.
 */
public abstract class BaseCache<K, V>
{
  public static void putCampaigns(String paramString, List<Campaign> paramList, Map<String, Map<Long, Object>> paramMap)
  {
    if ((TextUtils.isEmpty(paramString)) || (paramList == null) || (paramList.size() <= 0))
      return;
    // Each put builds a fresh map, which replaces the unit's earlier batch and restarts its age.
    HashMap<Long, Object> localHashMap = new HashMap<Long, Object>();
    localHashMap.put(Long.valueOf(System.currentTimeMillis()), paramList);
    paramMap.put(paramString, localHashMap);
  }

  // A count of 0 takes the whole stored list out of the map; expired entries are dropped.
  public static List<Campaign> getCampaigns(String paramString, Map<String, Map<Long, Object>> paramMap, int paramInt)
  {
    if ((TextUtils.isEmpty(paramString)) || (paramMap == null) || (!paramMap.containsKey(paramString)))
      return null;
    Map<Long, Object> localMap = paramMap.get(paramString);
    if ((localMap == null) || (localMap.size() <= 0))
      return null;
    Iterator<Map.Entry<Long, Object>> localIterator = localMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry<Long, Object> localEntry = localIterator.next();
      long l = localEntry.getKey().longValue();
      // Age counts from put time. An expired entry is dropped and null is returned, even if its
      // list is non-empty.
      if (System.currentTimeMillis() - l > getExpireMillis())
      {
        localIterator.remove();
        return null;
      }
      List localList = (List)localEntry.getValue();
      if ((localList != null) && (localList.size() > 0))
      {
        if (paramInt == 0)
        {
          ArrayList localArrayList = new ArrayList();
          localArrayList.addAll(localList);
          localIterator.remove();
          return localArrayList;
        }
        // A positive count returns at most that many campaigns from the front, as a view backed by
        // the stored list, which stays in the map. A negative count throws.
        return localList.subList(0, Math.min(localList.size(), paramInt));
      }
    }
    return null;
  }

  public static void removeCampaigns(String paramString, Map<String, Map<Long, Object>> paramMap)
  {
    try
    {
      if ((StringUtils.isEmpty(paramString)) || (paramMap == null) || (!paramMap.containsKey(paramString)))
        return;
      Iterator<String> localIterator = paramMap.keySet().iterator();
      while (localIterator.hasNext())
      {
        String str = localIterator.next();
        if ((StringUtils.isNotEmpty(str)) && (str.equals(paramString)))
          localIterator.remove();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Cache expiry from the app's settings, or from the defaults when the app has none; for example,
   * 1800 seconds gives 1800000 ms.
   */
  public static long getExpireMillis()
  {
    SettingManager.getInstance();
    Setting localSetting = SettingManager.getSetting(SdkController.getInstance().getAppId());
    if (localSetting == null)
    {
      SettingManager.getInstance();
      localSetting = SettingManager.getDefaultSetting();
    }
    long l1 = localSetting.getCacheExpireSeconds();
    return 1000L * l1;
  }

  /**
   * Caches without a second level keep this and always return null.
   */
  public V get(K paramK, int paramInt)
  {
    return null;
  }

  public abstract V fetch(K paramK, int paramInt);

  public abstract void put(K paramK, V paramV);

  public abstract void putWithSource(K paramK, V paramV, String paramString);

  public abstract void updateCampaign(String paramString, Campaign paramCampaign, String paramString1);

  public abstract void clear(String paramString);
}
