/*
 * Sizes a video view by display type. Square and 16:9 landscape sizes come from the container
 * width minus padding, a medium rectangle is fixed, an auto-sized DEFAULT unit uses the video's
 * own dimensions, and anything else gets 0x0. refreshLayout then rebuilds layoutSize from
 * frameSize and resizes the last-frame view to it. Each entry point is gated on the SDK being
 * enabled and timed. When disabled, sizing and layout return without changes and onMeasure reports
 * 0x0.
 */
package com.fyber.inneractive.sdk.ad.view;

import android.content.Context;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.util.Size;
import com.fyber.inneractive.sdk.util.UiUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Video view that sizes itself by display type, or from the image size when auto-sized.
 */
public final class ScalingAdView extends VideoAdView {

	/**
	 * Measured constructor; the measurement started here is stopped by the public constructor.
	 */
	private ScalingAdView(Context context, StartTimeStats startTimeStats) {
		super(startInitMeasure(context));
	}

	// Logs and starts the measurement before the superclass constructor runs.
	private static Context startInitMeasure(Context context) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/f;-><init>(Landroid/content/Context;)V");
		DexBridge.startMeasureIfSDKEnabled("com.inneractive|Lcom/fyber/inneractive/sdk/g/e/f;-><init>(Landroid/content/Context;)V");
		return context;
	}

	protected void computeSizeImpl(Size out, int containerWidth, int containerHeight) {
	    // A null out is ignored rather than written, so the other branches can assume it exists.
	    if (out == null) {
	        return;
        }
		if (displayType == UnitDisplayType.SQUARE) {
			// Padding is doubled for both sides before conversion. A 1080 px container with
			// maxWidth 720, where dpToPx gives 40 for the doubled padding, leaves a 680x680
			// square.
			int size = Math.min(containerWidth, this.maxWidth) - UiUtils.dpToPx(unitConfig.getDisplayConfig().getPadding() * 2);

			out.width = out.height = size;
		} else if (displayType == UnitDisplayType.LANDSCAPE) {
			final int width = Math.min(containerWidth, this.maxWidth) - UiUtils.dpToPx(unitConfig.getDisplayConfig().getPadding() *	2);

			// Unlike the banner container, no minimum height is added; a width of 680 gives
			// 680*9/16 = 382 after integer truncation.
			out.width = width;
			// 16:9 aspect ratio
			out.height = width * 9 / 16;
		} else if (displayType == UnitDisplayType.MRECT) {
			// fixed 300x250 dp medium rectangle
			out.width = UiUtils.dpToPx(300);
			out.height = UiUtils.dpToPx(250);
		} else if (displayType == UnitDisplayType.DEFAULT && autoSized) {
            // Only DEFAULT with autoSized uses the video size; a DEFAULT unit without it falls
            // through to 0x0.
            computeFrameSize(out, videoWidth, videoHeight, containerWidth, containerHeight);
        } else {
			out.height = out.width = 0;
		}
	}

	public void refreshLayoutImpl() {
		// A fresh Size on each call keeps an earlier result from carrying over into this one.
		layoutSize = new Size(0, 0);
		if (displayType == UnitDisplayType.SQUARE) {
	    	if (lastFrameView != null) {
				lastFrameView.getLayoutParams().width = frameSize.width;
				// The height is also taken from frameSize.width, making the view square. Unlike
				// the resizable view, there is no maxWidth cap and the texture host is left alone.
				lastFrameView.getLayoutParams().height = frameSize.width;
	    	}
			// The square side, frameSize.width, is used as both bounds for computeFrameSize.
			computeFrameSize(layoutSize, videoWidth, videoHeight, frameSize.width, frameSize.width);
		} else {
			// Other types pass the full frame as bounds, and the last-frame view is then sized to
			// the result.
			computeFrameSize(layoutSize, videoWidth, videoHeight, frameSize.width, frameSize.height);
	    	if (lastFrameView != null) {
		    	lastFrameView.getLayoutParams().width = layoutSize.width;
		    	lastFrameView.getLayoutParams().height = layoutSize.height;
	    	}
		}
	}

	public ScalingAdView(Context context) {
		// logInit runs as an argument, so its log line precedes the superclass constructor.
		this(context, logInit());
		// Ends the measurement begun in startInitMeasure after construction completes.
		StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/g/e/f;-><init>(Landroid/content/Context;)V");
	}

	// Logs the constructor call before any superclass code runs.
	private static StartTimeStats logInit() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/f;-><init>(Landroid/content/Context;)V");
		return StartTimeStats.getInstance();
	}

	@Override
	protected final void computeSize(Size out, int containerWidth, int containerHeight) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/f;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// A disabled SDK leaves out exactly as the caller passed it.
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive",
				"Lcom/fyber/inneractive/sdk/g/e/f;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		computeSizeImpl(out, containerWidth, containerHeight);
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/f;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
	}

	@Override
	public final void refreshLayout() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/f;->e()V");
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// A disabled SDK leaves layoutSize and the last-frame view's params unchanged.
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/f;->e()V");
		refreshLayoutImpl();
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/f;->e()V");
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
