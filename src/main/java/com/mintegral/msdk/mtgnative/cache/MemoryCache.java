/*
 * Keeps campaign lists in memory by handing each call to BaseCache's static helpers with its own
 * map. The map is static, so all instances share one set of entries. putWithSource and
 * updateCampaign do nothing here.
 */
package com.mintegral.msdk.mtgnative.cache;

import com.mintegral.msdk.out.Campaign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MemoryCache extends BaseCache
{
  private static Map<String, Map<Long, Object>> campaignsByUnit = new HashMap();

  @Override
  public final Object fetch(Object key, int count)
  {
    return getCampaigns((String)key, campaignsByUnit, count);
  }

  @Override
  public final void put(Object key, Object value)
  {
    putCampaigns((String)key, (List)value, campaignsByUnit);
  }

  @Override
  public final void putWithSource(Object key, Object value, String source)
  {
  }

  @Override
  public final void updateCampaign(String unitId, Campaign campaign, String source)
  {
  }

  @Override
  public final void clear(String unitId)
  {
    try
    {
      // Drops the unit's whole entry, and any failure is printed instead of thrown.
      removeCampaigns(unitId, campaignsByUnit);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
