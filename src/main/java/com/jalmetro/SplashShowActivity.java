/*
 * Shows a full-screen splash ad whose placement string comes from the "SplashAd" intent extra.
 * onCreate inflates a layout and finds views by resource name through ResourceUtil, hides the skip
 * view, and hands the container and skip view to a TorvaNixSplashAd with this activity as its
 * listener. The activity then reacts only through the listener callbacks: it finishes when no ad
 * is available or when the ad is dismissed, and each tick reveals the skip view with the remaining
 * seconds. onDestroy releases the ad object.
 */
package com.jalmetro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.ResourceUtil;
import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;
import com.torvanix.splashad.api.TorvaNixSplashAd;
import com.torvanix.splashad.api.TorvaNixSplashAdListener;

public class SplashShowActivity extends Activity implements TorvaNixSplashAdListener {


    TextView skipView;
    TorvaNixSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"splash_ad_show"));
        String SplashAd = getIntent().getStringExtra("SplashAd");
        FrameLayout parentView = (FrameLayout) findViewById(ResourceUtil.getId(this,"splash_ad_container"));
        skipView = (TextView) findViewById(ResourceUtil.getId(this,"splash_ad_skip"));
        // The skip view stays hidden until the first countdown tick, so no stale label appears
        // before the ad starts.
        skipView.setVisibility(View.GONE);
        // Because this activity is passed as the listener, every ad event below is routed back
        // here.
        splashAd = new TorvaNixSplashAd(this, parentView, skipView, SplashAd,this);


    }

    @Override
    public void onAdLoaded() {
        CommonLogUtil.i("torvanix ad splash onAdLoaded");
    }

    @Override
    public void onNoAdError(AdError adError) {
        CommonLogUtil.i("torvanix ad splash onNoAdError--->"+adError);
        finish();
    }

    @Override
    public void onAdShow(TorvaNixAdInfo torvaNixAdInfo) {
        CommonLogUtil.i("torvanix ad splash onAdShow");
    }

    @Override
    public void onAdClick(TorvaNixAdInfo torvaNixAdInfo) {
        CommonLogUtil.i("torvanix ad splash onAdClick");
    }

    @Override
    public void onAdDismiss(TorvaNixAdInfo torvaNixAdInfo) {
        CommonLogUtil.i("torvanix ad splash onAdDismiss");
        finish();
    }

    @Override
    public void onAdTick(long l) {
        // Visibility is set on every tick, so the first tick is the one that makes the skip view
        // appear.
        skipView.setVisibility(View.VISIBLE);
        CommonLogUtil.i("torvanix ad splash onAdTick");
        // The value is treated as milliseconds and cut down by integer division, so 4500 shows as
        // "4" and anything under 1000 shows as "0".
        skipView.setText(String.valueOf(l/1000)+"| 跳过") ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashAd is assigned only at the end of onCreate, so the check covers an activity
        // destroyed before that assignment.
        if(splashAd!=null){
            splashAd.onDestory();
        }
    }
}
