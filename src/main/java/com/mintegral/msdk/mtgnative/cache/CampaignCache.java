/*
 * Keeps a unit's campaigns in a database through CampaignDao, in two cache levels. put and
 * putWithSource clear both levels for the unit, then save the new list at level 1. fetch reads
 * level 1, and once the batch is older than the cache expiry it relabels the items as level 2. get
 * reads level 2 and deletes the unit's campaigns once they pass the secondary expiry. cacheType
 * goes into the DAO calls that read, check or remove campaigns.
 */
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

public final class CampaignCache extends BaseCache {
  /**
   * Obtained once in the constructor from the database helper for the SDK's context.
   */
  private CampaignDao cacheManager;
  /**
   * Passed to the DAO reads and removals, so instances built with different types query by
   * different types.
   */
  private int cacheType;

  public CampaignCache(int cacheType)
  {
    this.cacheType = cacheType;
    this.cacheManager = CampaignDao.getInstance(DatabaseHelper.getInstance(SdkController.getInstance().getContext()));
  }

  // Level-1 campaigns; once expired they are moved down to level 2 and nothing is returned.
  @Override
  public final Object fetch(Object key, int count)
  {
    String unitId = (String)key;
    List<CampaignEx> campaigns = this.cacheManager.getCampaigns(unitId, count, 1, this.cacheType);
    if (campaigns == null)
      return null;
    // Age is judged for the whole list by its first item, as isExpired shows.
    if (isExpired(campaigns, 1))
    {
      CampaignEx campaign;
      int i = 0;
      while (i < campaigns.size())
      {
        campaign = campaigns.get(i);
        // Each item is saved again as level 2, so a later get can return it until the secondary
        // expiry passes.
        campaign.setCacheLevel(2);
        this.cacheManager.saveCampaign(campaign, unitId, 1);
        i++;
      }
      return null;
    }
    // The caller gets its own list; changing it leaves campaigns untouched.
    ArrayList copy = new ArrayList();
    copy.addAll(campaigns);
    return copy;
  }

  // Level-2 campaigns; once expired they are deleted for this unit.
  @Override
  public final Object get(Object key, int count)
  {
    String unitId = (String)key;
    List<CampaignEx> campaigns = this.cacheManager.getCampaigns(unitId, count, 2, this.cacheType);
    if (campaigns == null)
      return null;
    if (isExpired(campaigns, 2))
    {
      // Deletes the unit's campaigns of this cache type rather than just the expired items.
      this.cacheManager.removeCampaigns(unitId, this.cacheType);
      return null;
    }
    ArrayList copy = new ArrayList();
    copy.addAll(campaigns);
    return copy;
  }

  @Override
  public final void put(Object key, Object value)
  {
    String unitId = (String)key;
    List campaigns = (List)value;
    // This check comes before the removals, so an empty list never wipes what is stored.
    if ((TextUtils.isEmpty(unitId)) || (campaigns.size() <= 0))
      return;
    // Both levels are emptied first, so afterwards get cannot return older level-2 items alongside
    // the new level-1 list.
    this.cacheManager.removeLevel(unitId, 1, this.cacheType, false);
    this.cacheManager.removeLevel(unitId, 2, this.cacheType, false);
    int i = 0;
    while (i < campaigns.size())
    {
      CampaignEx campaign = (CampaignEx)campaigns.get(i);
      campaign.setCacheLevel(1);
      this.cacheManager.saveCampaign(campaign, unitId, 1);
      i++;
    }
  }

  @Override
  public final void putWithSource(Object key, Object value, String source)
  {
    String unitId = (String)key;
    List campaigns = (List)value;
    // A non-empty source sets bid, which reaches only the two removals; otherwise this works like
    // put.
    boolean bid = !TextUtils.isEmpty(source);
    if ((TextUtils.isEmpty(unitId)) || (campaigns.size() <= 0))
      return;
    this.cacheManager.removeLevel(unitId, 1, this.cacheType, bid);
    this.cacheManager.removeLevel(unitId, 2, this.cacheType, bid);
    int i = 0;
    while (i < campaigns.size())
    {
      CampaignEx campaign = (CampaignEx)campaigns.get(i);
      campaign.setCacheLevel(1);
      this.cacheManager.saveCampaign(campaign, unitId, 1);
      i++;
    }
  }

  @Override
  public final void updateCampaign(String unitId, Campaign campaign, String source)
  {
    boolean bid = !TextUtils.isEmpty(source);
    if ((campaign == null) || (TextUtils.isEmpty(unitId)))
      return;
    try
    {
      // A Campaign that is not a CampaignEx throws here, and the catch prints it.
      CampaignEx campaignEx = (CampaignEx)campaign;
      // A stored campaign matching on id, tab, unit, cache level and type is removed, and nothing
      // is written back.
      if (this.cacheManager.containsCampaign(campaignEx.getId(), campaignEx.getTab(), unitId, campaignEx.getCacheLevel(), campaignEx.getType(), bid))
        this.cacheManager.removeCampaign(campaignEx.getId(), unitId, campaignEx.getCacheLevel(), this.cacheType, bid);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
  }

  /**
   * Does nothing for the database cache.
   */
  @Override
  public final void clear(String unitId)
  {
  }

  /**
   * Reads only the first item's timestamp. Level 1 uses getExpireMillis and level 2 uses the
   * secondary expiry seconds times 1000. Any other level keeps a limit of 0. Example: with 7200 s,
   * a batch saved 8000000 ms ago gives 8000000 > 7200000, so it is expired. A null or empty list
   * is never expired.
   */
  private static boolean isExpired(List<CampaignEx> campaigns, int level)
  {
    if ((campaigns == null) || (campaigns.size() <= 0))
      return false;
    long now = System.currentTimeMillis();
    long savedAt = campaigns.get(0).getTimestamp();
    long limit = 0L;
    if (level == 1)
    {
      limit = getExpireMillis();
    }
    else if (level == 2)
    {
      SettingManager.getInstance();
      Setting setting = SettingManager.getSetting(SdkController.getInstance().getAppId());
      if (setting == null)
      {
        SettingManager.getInstance();
        setting = SettingManager.getDefaultSetting();
      }
      long expireSeconds = setting.getSecondaryCacheExpireSeconds();
      limit = 1000L * expireSeconds;
    }
    return now - savedAt > limit;
  }
}
