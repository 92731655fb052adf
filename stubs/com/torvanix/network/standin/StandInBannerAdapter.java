// Stand-in for an ad network's banner behind a TorvaNix adapter: loads the slot's ad from the
// stand-in server as a plain view (click: clicked).
package com.torvanix.network.standin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.torvanix.api.AdError;
import com.torvanix.banner.unitgroup.api.CustomBannerAdapter;
import com.torvanix.banner.unitgroup.api.CustomBannerListener;

import org.json.JSONObject;

import java.util.Map;

public class StandInBannerAdapter extends CustomBannerAdapter {
    private View view;

    @Override
    public void loadBannerAd(final Context context, Map<String, Object> serverExtras, final CustomBannerListener listener) {
        StandInAd.fetch(serverExtras, new StandInAd.Callback() {
            @Override
            public void onAd(JSONObject ad) {
                view = StandInAd.view(context, ad, Color.rgb(200, 90, 0));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerAdClicked(StandInBannerAdapter.this);
                    }
                });
                listener.onBannerAdLoaded(StandInBannerAdapter.this);
            }

            @Override
            public void onNoAd(AdError adError) {
                listener.onBannerAdLoadFail(StandInBannerAdapter.this, adError);
            }
        });
    }

    @Override
    public View getBannerView() {
        return view;
    }

    @Override
    public boolean isAdReady() {
        return view != null;
    }

    @Override
    public void clean() {
        view = null;
    }
}
