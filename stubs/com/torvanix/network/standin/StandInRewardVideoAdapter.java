// Stand-in for an ad network's rewarded video behind a TorvaNix adapter: loads the slot's ad
// from the stand-in server and "plays" it in a dialog for its duration_ms (then play end and
// reward); dismissing the dialog closes it, before the end without reward.
package com.torvanix.network.standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import org.json.JSONObject;

import java.util.Map;

public class StandInRewardVideoAdapter extends CustomRewardVideoAdapter {
    private JSONObject ad;
    private Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtras, TorvaNixMediationSetting mediationSetting, final CustomRewardVideoListener listener) {
        StandInAd.fetch(serverExtras, new StandInAd.Callback() {
            @Override
            public void onAd(JSONObject loaded) {
                ad = loaded;
                listener.onRewardedVideoAdLoaded(StandInRewardVideoAdapter.this);
            }

            @Override
            public void onNoAd(AdError adError) {
                listener.onRewardedVideoAdFailed(StandInRewardVideoAdapter.this, adError);
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return ad != null && dialog == null;
    }

    @Override
    public void show(Activity activity) {
        final Runnable playEnd = new Runnable() {
            @Override
            public void run() {
                mImpressionListener.onRewardedVideoAdPlayEnd(StandInRewardVideoAdapter.this);
                mImpressionListener.onReward(StandInRewardVideoAdapter.this);
            }
        };
        dialog = new Dialog(activity);
        View view = StandInAd.view(activity, ad, Color.rgb(20, 110, 50));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImpressionListener.onRewardedVideoAdPlayClicked(StandInRewardVideoAdapter.this);
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(playEnd);
                mImpressionListener.onRewardedVideoAdClosed(StandInRewardVideoAdapter.this);
            }
        });
        dialog.show();
        mImpressionListener.onRewardedVideoAdPlayStart(this);
        handler.postDelayed(playEnd, ad.optLong("duration_ms"));
    }

    @Override
    public void clean() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
