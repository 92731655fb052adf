package com.bribetra.sdk.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.bribetra.sdk.mediation.nativead.MediationNativeAd;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.consent.ConsentState;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMobProviderTest {

    final List<String> events = new ArrayList<>();
    Activity activity;
    AdMobProvider provider;

    /**
     * This also implements the banner callback, whose click is recorded as "banner clicked" to
     * keep it apart from full-screen clicks.
     */
    class Recorder implements AdListener2, RewardCallback, MediationCallback {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onUserRewarded() { events.add("rewarded"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
        @Override public void onAdClicked(BannerAdapter a, boolean closeOnClick) { events.add("banner clicked"); }
    }

    /** Google's SDK runs on Play services, which the device has here; the SDK starts on pause. */
    @Before
    public void start() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.versionCode = 12451000;
        playServices.versionName = "12.4.51";
        // This package manager is only used to install the package before the activity under test
        // is set up; getSdkVersion later reports its versionName.
        shadowOf(Robolectric.buildActivity(Activity.class).get().getPackageManager()).installPackage(playServices);
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        this.provider = new AdMobProvider();
        // Unmuted with volume 0.5, which reaches MobileAds.volume as 0.5f.
        this.provider.init(this.activity, new JSONObject("{\"app_id\":\"ca-app\",\"muted\":false,\"volume\":0.5}"));
        this.provider.onPause(this.activity);
    }

    @Test
    public void interstitialStartsTheSdkLoadsShowsAndCloses() throws Exception {
        assertEquals("ca-app", MobileAds.appId);
        assertEquals(0.5f, MobileAds.volume, 0);
        assertEquals("12.4.51", this.provider.getSdkVersion(this.activity));
        com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = this.provider.createInterstitial(this.activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{\"ad_unit_id\":\"unit\"}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        InterstitialAd.showing.click();
        InterstitialAd.showing.close();
        // 3 is AdRequest's no-fill error code. The same adapter is loaded again after closing and
        // reports it as NO_FILL.
        MobileAds.setNextLoadError(3);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, shown, clicked, closed, failed NO_FILL]", events.toString());
    }

    @Test
    public void rewardedRewardsAndDeclinedConsentAsksNonPersonalizedAds() throws Exception {
        this.provider.getConsentAdapter().applyConsent(this.activity, ConsentState.DENIED);
        // With consent DENIED, every request built carries npa = "1" in the AdMob extras, asking
        // for non-personalized ads.
        assertEquals("1", this.provider.createAdRequest().build().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        RewardedAdapter ad = this.provider.createRewardedAd(this.activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{\"ad_unit_id\":\"unit\"}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        // The rewarded ad is closed through the shared instance; the reward comes before closed.
        MobileAds.getRewardedVideoAdInstance(this.activity).close();
        assertEquals("[loaded, shown, rewarded, closed]", events.toString());
    }

    @Test
    public void bannerLoadsAndClicks() throws Exception {
        BannerAdapter banner = this.provider.createBannerAdapter(this.activity, AdRequestInfo.MREC, true);
        Recorder r = new Recorder();
        banner.setConfig(new JSONObject("{\"ad_unit_id\":\"unit\"}"));
        banner.setLoadListener(r);
        banner.setCallback(r);
        banner.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        banner.getView().performClick();
        // The banner reports the MREC height for this activity's screen.
        assertEquals(AdRequestInfo.MREC.toDimensions(this.activity).height, banner.getDimensions().height);
        assertEquals("[loaded, banner clicked]", events.toString());
    }

    @Test
    public void nativeAdsLoadAndLinkToTheAppsViews() throws Exception {
        NativeAdLoader loader = this.provider.createNativeAd(this.activity);
        Recorder r = new Recorder();
        loader.setConfig(new JSONObject("{\"ad_unit_id\":\"unit\"}"));
        loader.setOptions(new NativeAdOptions());
        // Two loads give two ads, and the load listener still hears "loaded" only once.
        loader.setNumLoads(2);
        loader.setLoadListener(r);
        loader.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loader.getAds().size());
        MediationNativeAd ad = loader.getAds().get(0);

        // The app's layout: the ad's title and a media view, in a container with layout params.
        FrameLayout container = new FrameLayout(this.activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
        LinearLayout content = new LinearLayout(this.activity);
        TextView title = new TextView(this.activity);
        title.setText(ad.getTitle());
        content.addView(title);
        content.addView(new MediaView(this.activity));
        container.addView(content);
        // link wraps the container's content in a UnifiedNativeAdView placed as the container's
        // first child, and maps the app's views onto it.
        loader.link(ad, container);

        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        // The TextView showing the ad's title is registered as the headline.
        assertEquals(title, adView.headlineView);
        assertNotNull(adView.mediaView);
        assertTrue(ad.getIcon().width > 0);
        assertEquals("[loaded]", events.toString());
    }
}
