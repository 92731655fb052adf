package com.torvanix.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.jc.jinchanlib.common.task.TaskManager;
import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixAdInfo;
import com.torvanix.banner.unitgroup.api.CustomBannerAdapter;
import com.torvanix.banner.unitgroup.api.CustomBannerListener;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.common.SdkContext;
import com.torvanix.core.model.TrackingInfo;

import java.util.UUID;

/**
 * A banner ad unit as a view: loadAd() walks the unit's sources in order until one loads, then
 * holds that network's banner; the show is reported once the view is on a window.
 */
public class TorvaNixBannerView extends FrameLayout {
    private String unitId;
    private TorvaNixBannerListener listener;
    private CustomBannerAdapter adapter;
    /**
     * Reset for each loaded banner, so each gets at most one onBannerShow.
     */
    private boolean showReported;
    private AdError lastError;

    public TorvaNixBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(TorvaNixBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Captured now, so a later setUnitId doesn't change this load.
        final String unit = unitId;
        // Cleared so a failure can't report an error from an earlier load.
        lastError = null;
        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdUnitConfig config = AdUnitConfig.load(unit);
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // One request id per loadAd, shared by the tracking of every source
                            // tried.
                            loadSource(config, unit, UUID.randomUUID().toString(), 0);
                        }
                    });
                } catch (final Exception e) {
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            failed(ErrorCode.getErrorCode(ErrorCode.serverError, "", String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        });
    }

    private void loadSource(final AdUnitConfig config, final String unit, final String requestId, final int index) {
        // All sources tried, or none given: report the last source's error, else noAdapterError.
        if (index >= config.adapterSpecs.size()) {
            failed(lastError != null ? lastError : ErrorCode.getErrorCode(ErrorCode.noAdapterError, "", ""));
            return;
        }
        AdUnitConfig.AdapterSpec spec = config.adapterSpecs.get(index);
        final CustomBannerAdapter source;
        try {
            source = (CustomBannerAdapter) spec.newAdapter();
        } catch (Exception e) {
            // A source whose adapter class can't be built is skipped; its error is kept in case it
            // is the last.
            lastError = ErrorCode.getErrorCode(ErrorCode.adapterError, "", spec.adapterClassName + ": " + e);
            loadSource(config, unit, requestId, index + 1);
            return;
        }
        source.setSource(spec, new TrackingInfo(requestId, unit, config, spec, false));
        source.loadBannerAd(getContext(), AdUnitConfig.parseServiceExtras(spec), new CustomBannerListener() {
            @Override
            public void onBannerAdLoaded(CustomBannerAdapter loaded) {
                // The previous network's banner is cleaned before it is replaced.
                if (adapter != null) {
                    adapter.clean();
                }
                adapter = loaded;
                showReported = false;
                removeAllViews();
                // The new banner replaces whatever the view held and fills it.
                addView(loaded.getBannerView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onBannerLoaded();
                }
                // Reports now if already on a window; otherwise onAttachedToWindow does.
                reportShow();
            }

            @Override
            public void onBannerAdLoadFail(CustomBannerAdapter failed, AdError adError) {
                // Tries the next source; the recursion ends at the list's end.
                lastError = adError;
                loadSource(config, unit, requestId, index + 1);
            }

            @Override
            public void onBannerAdClicked(CustomBannerAdapter clicked) {
                if (listener != null) {
                    listener.onBannerClicked(TorvaNixAdInfo.fromAdapter(clicked));
                }
            }

            @Override
            public void onBannerAdClose(CustomBannerAdapter closed) {
                if (listener != null) {
                    listener.onBannerClose();
                }
            }
        });
    }

    private void failed(AdError adError) {
        // With no listener the failure is dropped.
        if (listener != null) {
            listener.onBannerFailed(adError);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        // Needs a loaded banner, no show reported for it yet, and a window.
        if (adapter != null && !showReported && isAttachedToWindow()) {
            showReported = true;
            if (listener != null) {
                listener.onBannerShow(TorvaNixAdInfo.fromAdapter(adapter));
            }
        }
    }
}
