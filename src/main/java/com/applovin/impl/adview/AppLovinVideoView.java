/*
 * A video view whose sizing and layout depend on whether DexBridge reports "com.applovin" as
 * enabled. The public constructor delegates to a private one that starts a timing measure and
 * keeps the SDK core only when that check passes, then stops the measure. setVideoSize wraps the
 * actual resize in a StartTimeStats start/stop pair, and onMeasure collapses the view to zero size
 * when the check fails.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.widget.VideoView;

import com.applovin.impl.sdk.SdkCore;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AppLovinVideoView extends VideoView implements VideoSizing {
    private SdkCore sdk;

    private AppLovinVideoView(Context context, SdkCore sdkCore, StartTimeStats startTimeStats) {
        super(context, null, 0);
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/i;)V");
        // When this check fails, sdk is never assigned and stays null.
        if (DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/i;)V")) {
            this.sdk = sdkCore;
        }
    }

    public AppLovinVideoView(Context context, SdkCore sdkCore) {
        this(context, sdkCore, StartTimeStats.getInstance());
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/i;)V");
        // Stops the measure whether or not the private constructor started one.
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/i;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // When disabled, the view takes no space, whatever the parent offers.
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void safedkAppLovinVideoViewSetVideoSize(int width, int height) {
        try {
            getHolder().setFixedSize(width, height);
            // Re-layout and redraw so that the new fixed surface size shows on screen; any
            // exception is swallowed, and the previous size remains.
            requestLayout();
            invalidate();
        } catch (Exception unused) {
        }
    }

    @Override // com.applovin.impl.adview.VideoSizing
    public void setVideoSize(int width, int height) {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");
        // When disabled, the call does nothing and the surface keeps its current size.
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.applovin", "Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");
            safedkAppLovinVideoViewSetVideoSize(width, height);
            startTimeStats.stopMeasure("Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");
        }
    }
}
