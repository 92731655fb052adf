package com.mintegral.msdk.mtgnative.cache;

import com.mintegral.msdk.out.Campaign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache with its own static map, separate from the other memory caches but shared by all
 * its instances. putWithSource and updateCampaign do nothing here.
 */
public final class MemoryCacheSecondary extends BaseCache
{
  private static Map<String, Map<Long, Object>> campaignsByUnit = new HashMap();

  @Override
  public final Object fetch(Object paramObject, int paramInt)
  {
    return getCampaigns((String)paramObject, campaignsByUnit, paramInt);
  }

  @Override
  public final void put(Object paramObject1, Object paramObject2)
  {
    putCampaigns((String)paramObject1, (List)paramObject2, campaignsByUnit);
  }

  @Override
  public final void putWithSource(Object paramObject1, Object paramObject2, String paramString2)
  {
  }

  @Override
  public final void updateCampaign(String paramString1, Campaign paramCampaign, String paramString2)
  {
  }

  @Override
  public final void clear(String paramString)
  {
    try
    {
      removeCampaigns(paramString, campaignsByUnit);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
