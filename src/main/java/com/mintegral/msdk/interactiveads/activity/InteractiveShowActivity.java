package com.mintegral.msdk.interactiveads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.interactiveads.common.InteractiveState;
import com.mintegral.msdk.interactiveads.listener.IInteractiveStatusListener;

/**
 * Shows an interactive campaign's page. A touch released on the page counts as a click; closing
 * the page tells the listener.
 */
public class InteractiveShowActivity extends Activity {
    /**
     * This is static, so it outlives any one activity. Set it before starting the activity,
     * because onCreate reports to it at once.
     */
    public static IInteractiveStatusListener interactiveStatusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CampaignEx campaign = (CampaignEx) getIntent().getSerializableExtra("campaign");
        // Without a campaign, the listener gets onShowFail. It never gets onClosed, because the
        // shown flag stays unset.
        if (campaign == null) {
            if (interactiveStatusListener != null) {
                interactiveStatusListener.onShowFail("campaign is null");
            }
            finish();
            return;
        }
        // The flag is set before the listener is told, so onDestroy knows this show needs an
        // onClosed.
        InteractiveState.interactiveShown = true;
        InteractiveWebView page = new InteractiveWebView(this) {
            @Override
            public boolean handleTouchEvent(MotionEvent event) {
                // Only the release counts, so one tap gives one click.
                if (event.getAction() == MotionEvent.ACTION_UP && interactiveStatusListener != null) {
                    interactiveStatusListener.onAdClick();
                }
                return true;
            }
        };
        page.loadUrl(campaign.getKeyIaUrl());
        setContentView(page);
        // Success is reported right after loadUrl is called, without waiting for the page.
        if (interactiveStatusListener != null) {
            interactiveStatusListener.onShowSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (InteractiveState.interactiveShown) {
            // The flag is cleared before onClosed, so a later destroy, or one after a failed show,
            // sends nothing.
            InteractiveState.interactiveShown = false;
            if (interactiveStatusListener != null) {
                interactiveStatusListener.onClosed();
            }
        }
    }
}
