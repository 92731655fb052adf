// Stand-in for an ad network's SDK behind the TorvaNix adapters: fetches the ad of a slot from
// the stand-in server (TorvaNixServer /ad) and makes its plain view.
package com.torvanix.network.standin;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import com.jc.jinchanlib.common.task.TaskManager;
import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.core.common.SdkContext;

import org.json.JSONObject;

import java.util.Map;

final class StandInAd {
    interface Callback {
        void onAd(JSONObject ad);

        void onNoAd(AdError adError);
    }

    private StandInAd() {
    }

    /**
     * Fetches the ad of the slot named by the source's "slot_id"; answers on the main thread.
     */
    static void fetch(Map<String, Object> serverExtras, final Callback callback) {
        final String slotId = String.valueOf(serverExtras.get("slot_id"));
        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject ad = new JSONObject(SdkContext.getInstance().request("/ad?slot_id=" + Uri.encode(slotId)));
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAd(ad);
                        }
                    });
                } catch (final Exception e) {
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNoAd(ErrorCode.getErrorCode(ErrorCode.noADError, slotId, String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        });
    }

    static TextView view(Context context, JSONObject ad, int background) {
        TextView view = new TextView(context);
        view.setText(ad.optString("title", "Ad"));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
