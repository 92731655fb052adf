// Stand-in for an ad network's interstitial behind a TorvaNix adapter: loads the slot's ad from
// the stand-in server and shows it in a dialog (click: clicked, dismiss: closed).
package com.torvanix.network.standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;

import org.json.JSONObject;

import java.util.Map;

public class StandInInterstitialAdapter extends CustomInterstitialAdapter {
    private JSONObject ad;
    private Dialog dialog;

    @Override
    public void loadInterstitialAd(Context context, Map<String, Object> serverExtras, TorvaNixMediationSetting mediationSetting, CustomInterstitialListener listener) {
        mLoadListener = listener;
        StandInAd.fetch(serverExtras, new StandInAd.Callback() {
            @Override
            public void onAd(JSONObject loaded) {
                ad = loaded;
                if (mLoadListener != null) {
                    mLoadListener.onInterstitialAdLoaded(StandInInterstitialAdapter.this);
                }
            }

            @Override
            public void onNoAd(AdError adError) {
                if (mLoadListener != null) {
                    mLoadListener.onInterstitialAdLoadFail(StandInInterstitialAdapter.this, adError);
                }
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return ad != null && dialog == null;
    }

    @Override
    public void show(Context context) {
        dialog = new Dialog(context);
        View view = StandInAd.view(context, ad, Color.rgb(20, 40, 120));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked(StandInInterstitialAdapter.this);
                }
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose(StandInInterstitialAdapter.this);
                }
            }
        });
        dialog.show();
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdShow(this);
        }
    }

    @Override
    public void clean() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
