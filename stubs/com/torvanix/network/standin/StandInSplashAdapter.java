// Stand-in for an ad network's splash behind a TorvaNix adapter: loads the slot's ad from the
// stand-in server and shows it in the container at once (click: clicked).
package com.torvanix.network.standin;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.splashad.unitgroup.api.CustomSplashAdapter;
import com.torvanix.splashad.unitgroup.api.CustomSplashListener;

import org.json.JSONObject;

import java.util.Map;

public class StandInSplashAdapter extends CustomSplashAdapter {
    private ViewGroup container;
    private View view;

    @Override
    public void loadSplashAd(final Activity activity, final ViewGroup containerView, View skipView, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, final CustomSplashListener listener) {
        StandInAd.fetch(serverExtra, new StandInAd.Callback() {
            @Override
            public void onAd(JSONObject ad) {
                container = containerView;
                view = StandInAd.view(activity, ad, Color.rgb(110, 30, 130));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSplashAdClicked(StandInSplashAdapter.this);
                    }
                });
                listener.onSplashAdLoaded(StandInSplashAdapter.this);
                container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashAdShow(StandInSplashAdapter.this);
            }

            @Override
            public void onNoAd(AdError adError) {
                listener.onSplashAdFailed(StandInSplashAdapter.this, adError);
            }
        });
    }

    @Override
    public void clean() {
        if (container != null) {
            container.removeView(view);
        }
    }
}
