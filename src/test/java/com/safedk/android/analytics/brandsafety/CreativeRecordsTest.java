package com.safedk.android.analytics.brandsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.safedk.android.SafeDKMultidexApplication;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.AdColonyInterstitialCreative;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.AppNexusBannerCreative;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.Creative;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.InMobiCreative;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.MoPubCompositeCreative;
import com.safedk.android.analytics.brandsafety.creatives.adnetwork.MoPubCreative;
import com.safedk.android.internal.partials.BribeTraFilesBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = SafeDKMultidexApplication.class)
public class CreativeRecordsTest {

    @Test
    public void creativeRecordsAreCheckedAndReported() throws Exception {
        Creative valid = new AdColonyInterstitialCreative("https://land", "https://dest", "name", "Title", "desc", null, "p1", 0, null);
        Creative untitled = new AdColonyInterstitialCreative("https://land", "https://dest", null, "", "desc", null, null, 0, null);
        assertFalse(valid.isInvalid());
        assertTrue(untitled.isInvalid());
        JSONObject json = valid.toJson();
        assertEquals("p1", json.getString("productId"));
        assertEquals("name", json.getString("creativeName"));
        assertFalse(json.has("duration"));

        MoPubCreative first = new MoPubCreative(BrandSafetyUtils.AdType.BANNER, "https://land", "https://dest", "d", "c1", "g1", null, "k1", null);
        MoPubCreative noGroup = new MoPubCreative(BrandSafetyUtils.AdType.BANNER, "https://land", "https://dest", "d", "c2", "", null, "k2", null);
        MoPubCompositeCreative composite = new MoPubCompositeCreative(BrandSafetyUtils.AdType.BANNER, "unit", Arrays.<Creative>asList(first, noGroup));
        assertTrue(composite.isInvalid());
        composite.selectCreative("k1");
        assertSame(first, composite.getSelected());

        // each network's fields land in the record's own slots
        JSONObject inMobi = new InMobiCreative("r1", BrandSafetyUtils.AdType.BANNER, "https://action", "html", "https://dest", "Title", "desc", null).toJson();
        assertEquals("https://dest|Title|desc", inMobi.getString("destUrl") + "|" + inMobi.getString("title") + "|" + inMobi.getString("description"));
        Creative appNexus = new AppNexusBannerCreative("Title", "b1");
        assertEquals("Title", appNexus.getTitle());
        assertNull(appNexus.getDestUrl());

        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "creative.html");
        BribeTraFilesBridge.fileOutputStreamCtor(cached.getPath()).close();
        CreativeInfo info = CreativeInfoManager.getCreativeInfo("com.bribetra");
        assertTrue(info.addPrefetchCreative(valid));
        assertFalse(info.addPrefetchCreative(untitled));
        JSONArray prefetched = info.getPrefetchCreativeInfos();
        assertEquals(1, prefetched.length());
        assertEquals("Title", prefetched.getJSONObject(0).getString("title"));
        assertTrue(info.getLoadedUrls().toString().contains("creative.html"));
    }
}
