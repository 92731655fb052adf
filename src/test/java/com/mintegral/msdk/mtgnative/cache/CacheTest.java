package com.mintegral.msdk.mtgnative.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mintegral.msdk.Sdk;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.interstitial.cache.InterstitialCampaignCache;
import com.mintegral.msdk.setting.Setting;
import com.mintegral.msdk.setting.SettingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheTest {
    private static CampaignEx campaign(String id, int type, long ts) throws Exception {
        return CampaignEx.fromJson(new JSONObject().put("id", id).put("type", type).put("ts", ts));
    }

    @Test
    public void memoryCacheServesUntilExpiry() throws Exception {
        Sdk.start().stop();
        SettingManager.putSetting("app1", new Setting(3600, 3600));
        MemoryCache cache = new MemoryCache();
        // The fetch count caps how many come back: 1 gives one campaign, 0 gives all of them, and
        // after that the key is empty.
        cache.put("m1", new ArrayList<>(Arrays.asList(campaign("a", 0, 0), campaign("b", 0, 0))));
        assertEquals(1, ((List<?>) cache.fetch("m1", 1)).size());
        assertEquals(2, ((List<?>) cache.fetch("m1", 0)).size());
        assertNull(cache.fetch("m1", 0));
        cache.put("m1", new ArrayList<>(Arrays.asList(campaign("c", 0, 0))));
        // Zero lifetimes, with a short sleep, put the fresh entry past expiry.
        SettingManager.putSetting("app1", new Setting(0, 0));
        Thread.sleep(5);
        assertNull(cache.fetch("m1", 1));
    }

    @Test
    public void campaignCacheMovesExpiredBatchToLevelTwoThenDropsIt() throws Exception {
        Sdk.start().stop();
        // Stamped 10 seconds in the past, so a 5-second lifetime has run out and 3600 has not.
        long old = System.currentTimeMillis() - 10_000;
        CampaignCache cache = new CampaignCache(7);
        SettingManager.putSetting("app1", new Setting(3600, 3600));
        cache.put("n1", Arrays.asList(campaign("a", 7, old), campaign("b", 7, old)));
        // Within lifetime the batch is served from level one, and level two stays empty.
        assertEquals(2, ((List<?>) cache.fetch("n1", 0)).size());
        assertNull(cache.get("n1", 0));
        // A first lifetime of 5 makes the fetch find the batch expired and move it whole to level
        // two.
        SettingManager.putSetting("app1", new Setting(5, 3600));
        assertNull(cache.fetch("n1", 0));
        assertEquals(2, ((List<?>) cache.get("n1", 0)).size());
        // A second lifetime of 5 drops the batch from level two as well.
        SettingManager.putSetting("app1", new Setting(5, 5));
        assertNull(cache.get("n1", 0));
        // Restoring long lifetimes does not bring it back, so the batch was removed, not just
        // hidden.
        SettingManager.putSetting("app1", new Setting(3600, 3600));
        assertNull(cache.get("n1", 0));
    }

    @Test
    public void interstitialCacheSavesAndDeletes() throws Exception {
        Sdk.start().stop();
        InterstitialCampaignCache cache = InterstitialCampaignCache.getInstance();
        cache.saveCampaign(campaign("i1", 1, 5), "s1");
        assertEquals("i1", cache.getCampaigns("s1").get(0).getId());
        cache.deleteCampaigns(cache.getCampaigns("s1"), "s1");
        assertNull(cache.getCampaigns("s1"));
    }
}
