/*
 * Lays out a video view whose size comes from the video dimensions and the frame it is shown in.
 * computeSize fills a size only for an auto-sized DEFAULT unit and zeroes it otherwise.
 * refreshLayout rebuilds layoutSize from frameSize and resizes the texture host and last-frame
 * views to match. Each entry point is gated on the SDK being enabled and timed. When disabled,
 * computeSize and refreshLayout return without changes and onMeasure reports 0x0.
 */
package com.fyber.inneractive.sdk.ad.view;

import android.content.Context;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.util.Size;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Video view laid out from its frame size; square units are capped at the maximum width.
 */
public final class ResizableAdView extends VideoAdView {

	/**
	 * Measured constructor; the measurement started here is stopped by the public constructor.
	 */
	private ResizableAdView(Context context, StartTimeStats startTimeStats) {
		super(startInitMeasure(context));
	}

	// Logs and starts the measurement before the superclass constructor runs.
	private static Context startInitMeasure(Context context) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/d;-><init>(Landroid/content/Context;)V");
		DexBridge.startMeasureIfSDKEnabled("com.inneractive|Lcom/fyber/inneractive/sdk/g/e/d;-><init>(Landroid/content/Context;)V");
		return context;
	}

	protected void computeSizeImpl(Size out, int containerWidth, int containerHeight) {
		if (displayType == UnitDisplayType.DEFAULT && autoSized) {
			// Passes the video's own dimensions with the container as bounds. Any other type, or a
			// DEFAULT unit without autoSized, gets 0x0.
			computeFrameSize(out, videoWidth, videoHeight, containerWidth, containerHeight);
		} else {
			out.height = out.width = 0;
		}
	}

	public void refreshLayoutImpl() {
		// A fresh Size on each call keeps an earlier result from carrying over, and holders of the
		// old object keep their values.
		layoutSize = new Size(0, 0);
		if (displayType == UnitDisplayType.SQUARE) {
			// Caps the square side at maxWidth; a frame width of 1080 with maxWidth 720 gives a
			// side of 720.
			int size = Math.min(frameSize.width, this.maxWidth);
			// The null checks let this run before the texture host or last-frame view has been
			// created.
			if (textureHost != null) {
	    		textureHost.getLayoutParams().width = size;
	    		textureHost.getLayoutParams().height = size;
			}
			if (lastFrameView != null) {
				lastFrameView.getLayoutParams().width = size;
				lastFrameView.getLayoutParams().height = size;
			}
			// computeFrameSize gets the capped square as its bounds rather than the full frame.
			computeFrameSize(layoutSize, videoWidth, videoHeight, size, size);
		} else {
			// Outside SQUARE the texture host is not resized here; only the last-frame view
			// follows the computed layoutSize.
			computeFrameSize(layoutSize, videoWidth, videoHeight, frameSize.width, frameSize.height);
			if (lastFrameView != null) {
				lastFrameView.getLayoutParams().width = layoutSize.width;
				lastFrameView.getLayoutParams().height = layoutSize.height;
			}
		}
	}

	public ResizableAdView(Context context) {
		// logInit runs as an argument, so its log line precedes the superclass constructor.
		this(context, logInit());
		// Ends the measurement begun in startInitMeasure after construction completes.
		StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/g/e/d;-><init>(Landroid/content/Context;)V");
	}

	// Logs the constructor call before any superclass code runs.
	private static StartTimeStats logInit() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/d;-><init>(Landroid/content/Context;)V");
		return StartTimeStats.getInstance();
	}

	@Override
	protected final void computeSize(Size out, int containerWidth, int containerHeight) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/d;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// A disabled SDK leaves out exactly as the caller passed it.
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive",
				"Lcom/fyber/inneractive/sdk/g/e/d;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		computeSizeImpl(out, containerWidth, containerHeight);
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/d;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
	}

	@Override
	public final void refreshLayout() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/d;->e()V");
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// A disabled SDK leaves layoutSize and all child layout params unchanged.
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/d;->e()V");
		refreshLayoutImpl();
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/d;->e()V");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// Zero size keeps the view from taking space while the SDK is disabled.
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
