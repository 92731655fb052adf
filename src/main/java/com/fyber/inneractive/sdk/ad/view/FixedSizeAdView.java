/*
 * Wraps a view in a container that leaves the size it is given unchanged and reports itself as
 * adjustable, with each entry point gated on the SDK being enabled and timed. Construction logs,
 * then starts a measurement while passing the context to the superclass, and the public
 * constructor stops it. When the SDK is disabled, computeSize returns early, isAdjustable returns
 * false and onMeasure reports 0x0.
 */
package com.fyber.inneractive.sdk.ad.view;

import android.content.Context;
import android.view.View;

import com.fyber.inneractive.sdk.util.Size;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Container view whose own size computation leaves the given size untouched.
 */
public final class FixedSizeAdView extends AdContainerView {

	/**
	 * Measured constructor; the measurement started here is stopped by the public constructor.
	 */
	private FixedSizeAdView(Context context, View view, StartTimeStats startTimeStats) {
		super(startInitMeasure(context), view);
	}

	public FixedSizeAdView(Context context, View view) {
		// logInit runs as an argument, so the log line precedes any superclass code.
		this(context, view, logInit());
		// Stops the measurement started in startInitMeasure once the superclass constructor has
		// completed.
		StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/g/e/c;-><init>(Landroid/content/Context;Landroid/view/View;)V");
	}

	// Logs the constructor call before any superclass code runs.
	private static StartTimeStats logInit() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/c;-><init>(Landroid/content/Context;Landroid/view/View;)V");
		return StartTimeStats.getInstance();
	}

	// Logs and starts the measurement before the superclass constructor runs.
	private static Context startInitMeasure(Context context) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/c;-><init>(Landroid/content/Context;Landroid/view/View;)V");
		DexBridge.startMeasureIfSDKEnabled("com.inneractive|Lcom/fyber/inneractive/sdk/g/e/c;-><init>(Landroid/content/Context;Landroid/view/View;)V");
		return context;
	}

	@Override
	protected final void computeSize(Size size, int containerWidth, int containerHeight) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/c;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// A disabled SDK skips measurement and leaves size as passed.
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive",
				"Lcom/fyber/inneractive/sdk/g/e/c;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		// computeSizeImpl does nothing, so size keeps the dimensions the caller already placed in
		// it.
		computeSizeImpl(size, containerWidth, containerHeight);
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/c;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
	}

	@Override
	public final boolean isAdjustable() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/c;->d()Z");
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/c;->d()Z");
		// isReadyImpl always returns true, so the result follows only the SDK switch: true when
		// enabled, false when disabled.
		boolean ready = isReadyImpl();
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/c;->d()Z");
		return ready;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// Zero size keeps the container from taking space while the SDK is disabled.
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * The caller reads back the same Size object, so any override must write into its fields
     * rather than replace it.
     */
    protected void computeSizeImpl(Size size, int containerWidth, int containerHeight) {
    	// no-op for this subclass
    }

    public boolean isReadyImpl() {
        return true;
    }
}
