/*
 * Sizes an ad container from its display type and the container width, with each entry point gated
 * on the SDK being enabled and timed by start-time measurement. The public constructor logs first.
 * The private constructor starts a measurement while passing the context to the superclass, and
 * the public constructor stops it afterwards. When the SDK is disabled, computeSize leaves the
 * output untouched, isAdjustable returns false and onMeasure reports 0x0.
 */
package com.fyber.inneractive.sdk.ad.view;

import android.content.Context;
import android.view.View;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.util.Size;
import com.fyber.inneractive.sdk.util.UiUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Container view with a size chosen by display type: square, landscape (16:9 plus
 * {@link #minHeight}) or a fixed 300x250 dp medium rectangle.
 */
public final class BannerAdView extends AdContainerView {

	/**
	 * Shared by all instances and added below the 16:9 area of landscape units. It stays 0 if the
	 * SDK was disabled when the class loaded.
	 */
	public static int minHeight;

	static {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/e;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.inneractive")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/e;-><clinit>()V");
			// Runs only in the enabled branch, so minHeight is set once at class load and is not
			// recomputed if the SDK is enabled later.
			initMinHeight();
			instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/e;-><clinit>()V");
		}
	}

	static void initMinHeight() {
		minHeight = UiUtils.dpToPx(40);
	}

	/**
	 * Measured constructor; the measurement started here is stopped by the public constructor.
	 */
	private BannerAdView(Context context, View view, StartTimeStats startTimeStats) {
		super(startInitMeasure(context), view);
	}

	// Logs and starts the measurement before the superclass constructor runs.
	private static Context startInitMeasure(Context context) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/e;-><init>(Landroid/content/Context;Landroid/view/View;)V");
		DexBridge.startMeasureIfSDKEnabled("com.inneractive|Lcom/fyber/inneractive/sdk/g/e/e;-><init>(Landroid/content/Context;Landroid/view/View;)V");
		return context;
	}

	protected void computeSizeImpl(Size out, int containerWidth, int containerHeight) {
		if (displayType == UnitDisplayType.SQUARE) {
			// Padding is doubled before conversion to cover both sides. For example, a 1080 px
			// container with maxWidth 720, where dpToPx gives 40 for the doubled padding, yields a
			// 680x680 square.
			int size = Math.min(containerWidth, this.maxWidth) - UiUtils.dpToPx(unitConfig.getDisplayConfig().getPadding() *	2);

			out.width =	out.height = size;
		} else if (displayType == UnitDisplayType.LANDSCAPE) {
			final int width = Math.min(containerWidth, this.maxWidth) - UiUtils.dpToPx(unitConfig.getDisplayConfig().getPadding() *	2);
            out.width = width;
            // Integer division truncates, so a width of 680 gives 680*9/16 = 382, and minHeight is
            // then added to that.
            out.height = width * 9 / 16 + minHeight;
		} else if (displayType == UnitDisplayType.MRECT) {
			// fixed 300x250 dp medium rectangle
			out.width = UiUtils.dpToPx(300);
			out.height = UiUtils.dpToPx(250);
		} else {
			// Any other display type, DEFAULT included, yields 0x0 here.
			out.width =	out.height = 0;
		}
	}

	public BannerAdView(Context context, View view) {
		// logInit is evaluated as an argument, so its log line is written before the private
		// constructor and the superclass constructor run.
		this(context, view, logInit());
		// Ends the measurement that startInitMeasure began, only after the whole superclass
		// constructor has finished.
		StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/g/e/e;-><init>(Landroid/content/Context;Landroid/view/View;)V");
	}

	// Logs the constructor call before any superclass code runs.
	private static StartTimeStats logInit() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/e;-><init>(Landroid/content/Context;Landroid/view/View;)V");
		return StartTimeStats.getInstance();
	}

	@Override
	protected final void computeSize(Size out, int containerWidth, int containerHeight) {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/e;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		// When disabled, out is not written, so the caller keeps whatever values it passed in.
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive",
				"Lcom/fyber/inneractive/sdk/g/e/e;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
		computeSizeImpl(out, containerWidth, containerHeight);
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/e;->a(Lcom/fyber/inneractive/sdk/util/ag;II)V");
	}

	@Override
	public final boolean isAdjustable() {
		Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/e;->d()Z");
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/e;->d()Z");
		// isAdjustableImpl always returns false, so this returns false whether or not the SDK is
		// enabled.
		boolean adjustable = isAdjustableImpl();
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/e;->d()Z");
		return adjustable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!DexBridge.isSDKEnabled("com.inneractive")) {
			// Collapses the view to zero size so nothing occupies space while the SDK is disabled.
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    public boolean isAdjustableImpl() {
        return false;
    }
}
