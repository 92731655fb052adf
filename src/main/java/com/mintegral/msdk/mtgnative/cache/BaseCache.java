/*
 * Caches campaign lists per unit id, and offers static helpers for the in-memory caches. The
 * helpers keep a map from unit id to a one-entry map of store time to list. putCampaigns writes an
 * entry with a fresh timestamp. getCampaigns checks that timestamp against getExpireMillis, which
 * reads the expiry seconds from the app's setting or else the default setting. Subclasses pass
 * their own map into these helpers and implement fetch, put, putWithSource, updateCampaign and
 * clear.
 */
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

public abstract class BaseCache<K, V>
{
  public static void putCampaigns(String unitId, List<Campaign> campaigns, Map<String, Map<Long, Object>> campaignsByUnit)
  {
    // An empty unit id or an empty list stores nothing and keeps any earlier entry for the unit.
    if ((TextUtils.isEmpty(unitId)) || (campaigns == null) || (campaigns.size() <= 0))
      return;
    // A new one-entry map replaces the unit's earlier batch, so after a put the unit holds just
    // this list and its age starts again from now.
    HashMap<Long, Object> batch = new HashMap<Long, Object>();
    batch.put(Long.valueOf(System.currentTimeMillis()), campaigns);
    campaignsByUnit.put(unitId, batch);
  }

  // A count of 0 takes the whole stored list out of the map; expired entries are dropped.
  public static List<Campaign> getCampaigns(String unitId, Map<String, Map<Long, Object>> campaignsByUnit, int count)
  {
    if ((TextUtils.isEmpty(unitId)) || (campaignsByUnit == null) || (!campaignsByUnit.containsKey(unitId)))
      return null;
    Map<Long, Object> batch = campaignsByUnit.get(unitId);
    if ((batch == null) || (batch.size() <= 0))
      return null;
    Iterator<Map.Entry<Long, Object>> iterator = batch.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<Long, Object> entry = iterator.next();
      long storedAt = entry.getKey().longValue();
      // Example: with a 60-second setting, a list stored 61000 ms ago is removed and null comes
      // back without looking at any further entry.
      if (System.currentTimeMillis() - storedAt > getExpireMillis())
      {
        iterator.remove();
        return null;
      }
      List campaigns = (List)entry.getValue();
      if ((campaigns != null) && (campaigns.size() > 0))
      {
        if (count == 0)
        {
          ArrayList copy = new ArrayList();
          copy.addAll(campaigns);
          iterator.remove();
          return copy;
        }
        // A positive count returns a view backed by the stored list, which stays cached: with 5
        // stored, count 3 gives items 0 to 2 and count 8 gives all 5.
        return campaigns.subList(0, Math.min(campaigns.size(), count));
      }
    }
    return null;
  }

  public static void removeCampaigns(String unitId, Map<String, Map<Long, Object>> campaignsByUnit)
  {
    try
    {
      if ((StringUtils.isEmpty(unitId)) || (campaignsByUnit == null) || (!campaignsByUnit.containsKey(unitId)))
        return;
      // Matching keys are dropped through the iterator, the way a HashMap allows removal while it
      // is being iterated.
      Iterator<String> iterator = campaignsByUnit.keySet().iterator();
      while (iterator.hasNext())
      {
        String key = iterator.next();
        if ((StringUtils.isNotEmpty(key)) && (key.equals(unitId)))
          iterator.remove();
      }
    }
    catch (Exception e)
    {
      // Any failure is printed and swallowed, so callers never see it.
      e.printStackTrace();
    }
  }

  /**
   * Converts the setting's seconds to milliseconds: for example, 3600 gives 3600000.
   */
  public static long getExpireMillis()
  {
    SettingManager.getInstance();
    Setting setting = SettingManager.getSetting(SdkController.getInstance().getAppId());
    if (setting == null)
    {
      SettingManager.getInstance();
      setting = SettingManager.getDefaultSetting();
    }
    long expireSeconds = setting.getCacheExpireSeconds();
    return 1000L * expireSeconds;
  }

  /**
   * The default returns null, and CampaignCache overrides it to read level-2 entries.
   */
  public V get(K key, int count)
  {
    return null;
  }

  public abstract V fetch(K key, int count);

  public abstract void put(K key, V value);

  public abstract void putWithSource(K key, V value, String source);

  public abstract void updateCampaign(String unitId, Campaign campaign, String source);

  public abstract void clear(String unitId);
}
