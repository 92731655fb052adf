/*
 * Relays show-time events from a custom interstitial adapter to the app's
 * TorvaNixInterstitialListener, recording each one first. Video start, video end, click and show
 * go to AgentTracker with a numeric event code; video error and close go to AgentEventLogger with
 * fields from the adapter's tracking info. Tracking runs only when the adapter is non-null, and
 * every listener call is skipped when the listener is null, so either may be absent.
 */
package com.torvanix.interstitial.loader;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;
import com.torvanix.core.common.SdkContext;
import com.torvanix.core.common.constant.LogConst;
import com.torvanix.core.model.TrackingInfo;
import com.torvanix.core.tracking.AgentEventLogger;
import com.torvanix.core.tracking.AgentTracker;
import com.torvanix.interstitial.api.TorvaNixInterstitialListener;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialEventListener;

public final class InterstitialEventDispatcher implements CustomInterstitialEventListener {

    TorvaNixInterstitialListener listener;

    public InterstitialEventDispatcher(TorvaNixInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdVideoStart(CustomInterstitialAdapter adapter) {
        if (null != adapter) {
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            // Event code 8 is recorded with the adapter's tracking info before the listener hears
            // of the video start.
            AgentTracker.getInstance(SdkContext.getInstance().getContext()).track(8, trackingInfo);
        }

        if (listener != null) {
            listener.onInterstitialAdVideoStart();
        }
    }

    @Override
    public void onInterstitialAdVideoEnd(CustomInterstitialAdapter adapter) {
        if (null != adapter) {
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            // Same order as video start, with event code 9.
            AgentTracker.getInstance(SdkContext.getInstance().getContext()).track(9, trackingInfo);
        }

        if (listener != null) {
            listener.onInterstitialAdVideoEnd();
        }
    }

    @Override
    public void onInterstitialAdVideoError(CustomInterstitialAdapter adapter, AdError errorMsg) {

        // The error's code, platform code and platform message are logged alongside the tracking
        // info's identifiers; the listener receives the same AdError.
        if (null != adapter) {
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AgentEventLogger.logVideoError(
                    trackingInfo.getRequestId(),
                    trackingInfo.getUnitId(),
                    trackingInfo.getFormat(),
                    trackingInfo.getGroupId(),
                    trackingInfo.getTrafficGroupId(),
                    trackingInfo.getNetworkType(),
                    trackingInfo.getNetworkUnitId(),
                    trackingInfo.getRefreshFlag(),
                    trackingInfo.getSegmentId(),
                    errorMsg.getCode(),
                    errorMsg.getPlatformCode(),
                    errorMsg.getPlatformMSG());
        }

        if (listener != null) {
            listener.onInterstitialAdVideoError(errorMsg);
        }
    }

    @Override
    public void onInterstitialAdClose(CustomInterstitialAdapter adapter) {

        // Unlike the other events, the listener is told of a close only when the adapter is
        // non-null.
        if (null != adapter) {
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            adapter.log(LogConst.ACTION_CLOSE, LogConst.STATUS_SUCCESS, "");
            AgentEventLogger.logClose(trackingInfo.getRequestId(), trackingInfo.getUnitId(), trackingInfo.getFormat(), trackingInfo.getGroupId(), trackingInfo.getTrafficGroupId(), trackingInfo.getNetworkType(), trackingInfo.getNetworkUnitId(), trackingInfo.getRefreshFlag(), trackingInfo.getSegmentId(), false);
            if (listener != null) {
                listener.onInterstitialAdClose(TorvaNixAdInfo.fromAdapter(adapter));
            }
            // The impression listener is cleared only after the listener has been told, so it
            // stays attached during the close callback.
            adapter.clearImpressionListener();
        }
    }

    @Override
    public void onInterstitialAdClicked(CustomInterstitialAdapter adapter) {

        if (null != adapter) {
            // The click is logged on the adapter and then recorded with event code 6.
            adapter.log(LogConst.ACTION_CLICK, LogConst.STATUS_SUCCESS, "");
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AgentTracker.getInstance(SdkContext.getInstance().getContext()).track(6, trackingInfo);
        }

        if (listener != null) {
            // TorvaNixAdInfo is built from the adapter even when the adapter is null; what that
            // yields depends on fromAdapter.
            listener.onInterstitialAdClicked(TorvaNixAdInfo.fromAdapter(adapter));
        }
    }

    @Override
    public void onInterstitialAdShow(CustomInterstitialAdapter adapter) {

        if (null != adapter) {
            // Show follows the click pattern: an adapter log entry, then event code 4, then the
            // listener.
            adapter.log(LogConst.ACTION_SHOW, LogConst.STATUS_SUCCESS, "");
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AgentTracker.getInstance(SdkContext.getInstance().getContext()).track(4, trackingInfo);
        }

        if (listener != null) {
            listener.onInterstitialAdShow(TorvaNixAdInfo.fromAdapter(adapter));
        }
    }
}
