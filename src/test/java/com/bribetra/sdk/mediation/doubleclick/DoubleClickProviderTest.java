package com.bribetra.sdk.mediation.doubleclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleClickProviderTest {

    final List<String> events = new ArrayList<>();

    class Recorder implements AdListener2, AdapterListener, MediationCallback {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
        @Override public void onAdClicked(BannerAdapter a, boolean closeOnClick) { events.add("banner clicked"); }
    }

    @Test
    public void interstitialRequestsForFamiliesLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleClickProvider provider = new DoubleClickProvider();
        // designed_for_families from the init config must reach every request the provider builds.
        provider.init(activity, new JSONObject("{\"app_id\":\"dfp\",\"designed_for_families\":true}"));
        com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = provider.createInterstitial(activity);
        Recorder r = new Recorder();
        ad.checkIntegration();
        ad.setConfig(new JSONObject("{\"ad_unit_id\":\"/123/inter\"}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        // lastRequest is the request that loaded the ad now showing, so it is read after show().
        assertTrue(PublisherInterstitialAd.showing.lastRequest.designedForFamilies);
        PublisherInterstitialAd.showing.click();
        PublisherInterstitialAd.showing.close();
        assertEquals("[loaded, shown, clicked, closed]", events.toString());
    }

    @Test
    public void responsiveBannerNeedsTheSmartBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleClickProvider provider = new DoubleClickProvider();
        // An empty init config is enough for banners.
        provider.init(activity, new JSONObject("{}"));
        Recorder r = new Recorder();
        // A responsive banner with true is served as a smart banner across the full display width.
        BannerAdapter smart = provider.createBannerAdapter(activity, AdRequestInfo.RESPONSIVE, true);
        smart.setConfig(new JSONObject("{\"ad_unit_id\":\"/123/banner\"}"));
        smart.setLoadListener(r);
        smart.setCallback(r);
        smart.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        smart.getView().performClick();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, smart.getDimensions().width);
        // With false the responsive format is rejected as soon as the dimensions are asked for,
        // with no load needed. If nothing is thrown, "unsupported" is missing and the final
        // assertion fails.
        try {
            provider.createBannerAdapter(activity, AdRequestInfo.RESPONSIVE, false).getDimensions();
        } catch (com.bribetra.sdk.network.error.UnsupportedBannerFormatException e) {
            events.add("unsupported");
        }
        assertEquals("[loaded, banner clicked, unsupported]", events.toString());
    }
}
