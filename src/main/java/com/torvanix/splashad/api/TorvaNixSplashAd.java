package com.torvanix.splashad.api;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.jc.jinchanlib.common.task.TaskManager;
import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixAdInfo;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.common.SdkContext;
import com.torvanix.core.model.TrackingInfo;
import com.torvanix.splashad.unitgroup.api.CustomSplashAdapter;
import com.torvanix.splashad.unitgroup.api.CustomSplashListener;

import java.util.UUID;

/**
 * A splash ad unit: made, it walks the unit's sources in order until one shows its ad in the
 * container; the ad stays SHOW_MILLIS (ticking each second) or until skipView is clicked, then
 * is dismissed.
 */
public class TorvaNixSplashAd {
    /**
     * With 1000 ms ticks this gives roughly five onAdTick calls, starting near 5000 ms left and
     * ending near 1000.
     */
    static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final ViewGroup container;
    private final View skipView;
    private final String unitId;
    private final TorvaNixSplashAdListener listener;
    private CustomSplashAdapter adapter;
    private CountDownTimer countDown;
    /**
     * One-way stop, set by noAd, dismiss or onDestory. Once set, the walk stops and no further
     * no-ad or dismiss is reported.
     */
    private boolean ended;
    private AdError lastError;

    public TorvaNixSplashAd(Activity activity, ViewGroup container, View skipView, String unitId, TorvaNixSplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.skipView = skipView;
        this.unitId = unitId;
        this.listener = listener;
        // Making the object starts the load. The config is fetched on the task thread, then the
        // walk runs on the main thread.
        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdUnitConfig config = AdUnitConfig.load(TorvaNixSplashAd.this.unitId);
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loadSource(config, UUID.randomUUID().toString(), 0);
                        }
                    });
                } catch (final Exception e) {
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            noAd(ErrorCode.getErrorCode(ErrorCode.serverError, "", String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        });
    }

    private void loadSource(final AdUnitConfig config, final String requestId, final int index) {
        // After the end (for example onDestory during a load), a failure callback does not start
        // the next source.
        if (ended) {
            return;
        }
        if (index >= config.adapterSpecs.size()) {
            noAd(lastError != null ? lastError : ErrorCode.getErrorCode(ErrorCode.noAdapterError, "", ""));
            return;
        }
        AdUnitConfig.AdapterSpec spec = config.adapterSpecs.get(index);
        try {
            // A class that cannot be made, or that is not a CustomSplashAdapter, counts as a
            // failed source.
            adapter = (CustomSplashAdapter) spec.newAdapter();
        } catch (Exception e) {
            lastError = ErrorCode.getErrorCode(ErrorCode.adapterError, "", spec.adapterClassName + ": " + e);
            loadSource(config, requestId, index + 1);
            return;
        }
        adapter.setSource(spec, new TrackingInfo(requestId, unitId, config, spec, false));
        // Splash sources always get a null mediation setting.
        adapter.loadSplashAd(activity, container, skipView, AdUnitConfig.parseServiceExtras(spec), null, new CustomSplashListener() {
            @Override
            public void onSplashAdLoaded(CustomSplashAdapter loaded) {
                listener.onAdLoaded();
            }

            @Override
            public void onSplashAdFailed(CustomSplashAdapter failed, AdError adError) {
                lastError = adError;
                // This runs on whatever thread the adapter calls from; it is not posted to the
                // main thread.
                loadSource(config, requestId, index + 1);
            }

            @Override
            public void onSplashAdClicked(CustomSplashAdapter clicked) {
                listener.onAdClick(TorvaNixAdInfo.fromAdapter(clicked));
            }

            @Override
            public void onSplashAdShow(final CustomSplashAdapter shown) {
                listener.onAdShow(TorvaNixAdInfo.fromAdapter(shown));
                // Skip and timeout both end in dismiss, which reports only the first of them.
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(shown);
                    }
                });
                // The countdown starts when the ad shows, not when it loads.
                countDown = new CountDownTimer(SHOW_MILLIS, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        listener.onAdTick(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        dismiss(shown);
                    }
                }.start();
            }
        });
    }

    private void noAd(AdError adError) {
        if (!ended) {
            ended = true;
            listener.onNoAdError(adError);
        }
    }

    /**
     * ended ensures onAdDismiss fires once, for whichever of skip and timeout comes first.
     */
    private void dismiss(CustomSplashAdapter shown) {
        if (!ended) {
            ended = true;
            countDown.cancel();
            listener.onAdDismiss(TorvaNixAdInfo.fromAdapter(shown));
        }
    }

    /**
     * Stops the countdown and lets the network free its ad.
     */
    public void onDestory() {
        // Set first so any pending callback does nothing afterwards. No dismiss is reported.
        ended = true;
        if (countDown != null) {
            countDown.cancel();
        }
        if (adapter != null) {
            // adapter is the last one created, which is a failed source if the walk is still in
            // progress.
            adapter.clean();
        }
    }
}
