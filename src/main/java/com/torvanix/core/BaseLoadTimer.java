package com.torvanix.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.common.BaseAdAdapter;
import com.torvanix.core.model.TrackingInfo;

import java.util.List;

/**
 * Loads one source for a request and counts down its timeout: the request hears the first of
 * the adapter's result and the timeout ("2001"); later results are dropped.
 */
public abstract class BaseLoadTimer extends CountDownTimer {
    protected final AdUnitConfig.AdapterSpec adapterSpec;
    protected final TrackingInfo trackingInfo;
    private BaseAdRequest request;
    private BaseAdAdapter adapter;
    private boolean finished;

    public BaseLoadTimer(long millisInFuture, long countDownInterval, AdUnitConfig.AdapterSpec adapterSpec, TrackingInfo trackingInfo) {
        super(millisInFuture, countDownInterval);
        this.adapterSpec = adapterSpec;
        this.trackingInfo = trackingInfo;
    }

    /**
     * Request and adapter are stored before loadAdapter runs, because an adapter that answers at
     * once reports through request.
     */
    final void load(Context context, BaseAdRequest request, BaseAdAdapter adapter) {
        this.request = request;
        this.adapter = adapter;
        loadAdapter(context, SystemClock.elapsedRealtime(), adapter);
    }

    protected abstract void loadAdapter(Context context, long time, BaseAdAdapter adapter);

    @Override
    public void onFinish() {
        if (finish()) {
            request.onAdapterLoadFailed(adapter, ErrorCode.getErrorCode(ErrorCode.timeOutError, "", "no result in " + adapterSpec.getTimeout() + " ms"));
        }
    }

    protected void onAdapterLoaded(Context context, long time, BaseAdAdapter adapter, List bidResponses) {
        if (finish()) {
            // time is the elapsedRealtime handed to loadAdapter, so this logs the load duration.
            // For example, a start at 1000 and a load at 1350 log "350 ms".
            adapter.log("load", "time", (SystemClock.elapsedRealtime() - time) + " ms");
            request.onAdapterLoaded(adapter, bidResponses);
        }
    }

    protected void onAdapterLoadFailed(BaseAdAdapter adapter, AdError adError) {
        if (finish()) {
            request.onAdapterLoadFailed(adapter, adError);
        }
    }

    /**
     * The single gate for a result. Only the first caller of result, failure or timeout gets true,
     * and that call also cancels the countdown. Later adapter callbacks and a late onFinish see
     * finished and are dropped.
     */
    private boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        cancel();
        return true;
    }
}
