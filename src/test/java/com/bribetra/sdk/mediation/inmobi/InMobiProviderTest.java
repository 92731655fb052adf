package com.bribetra.sdk.mediation.inmobi;

import static org.junit.Assert.assertEquals;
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
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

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
public class InMobiProviderTest {

    final List<String> events = new ArrayList<>();

    class Recorder implements AdListener2, AdapterListener, MediationCallback {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type + " " + e.getCode()); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
        @Override public void onAdClicked(BannerAdapter a, boolean closeOnClick) { events.add("banner clicked"); }
    }

    /**
     * init alone must pass the account id to InMobiSdk; this is checked right after an ad is
     * created.
     */
    private InMobiAdapter provider(Activity activity) throws Exception {
        InMobiAdapter provider = new InMobiAdapter();
        provider.init(activity, new JSONObject("{\"account_id\":\"acc\"}"));
        return provider;
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = provider(activity).createInterstitial(activity);
        assertEquals("acc", InMobiSdk.accountId);
        Recorder r = new Recorder();
        ad.checkIntegration();
        // placement_id is given as a number, not a string.
        ad.setConfig(new JSONObject("{\"placement_id\":12}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        InMobiInterstitial.showing.click();
        InMobiInterstitial.showing.dismiss();
        // NETWORK_UNREACHABLE is reported as NETWORK_ERROR, with the InMobi status name as the
        // code.
        InMobiInterstitial.setNextFailure(InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, shown, clicked, closed, failed NETWORK_ERROR NETWORK_UNREACHABLE]", events.toString());
    }

    @Test
    public void bannerLoadsAViewOfItsSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdapter banner = provider(activity).createBannerAdapter(activity, AdRequestInfo.BANNER, true);
        Recorder r = new Recorder();
        banner.setConfig(new JSONObject("{\"placement_id\":13}"));
        banner.setLoadListener(r);
        banner.setCallback(r);
        banner.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        banner.getView().performClick();
        // Banner sizes are in dp scaled by screen density and truncated to int. For example, a
        // density of 1.5 gives 480 x 75 pixels for 320 x 50.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (320 * density), banner.getView().getLayoutParams().width);
        assertEquals((int) (50 * density), banner.getDimensions().height);
        assertEquals("[loaded, banner clicked]", events.toString());
    }
}
