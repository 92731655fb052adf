/*
 * Sizes a view group from its incoming measure specs, its configured limits and an aspect ratio,
 * then centres every child inside its padded area. Each Android callback first logs through SafeDK
 * and asks DexBridge whether the com.bribetra SDK is enabled. If it is not, onMeasure reports a
 * zero size and onLayout does nothing. Otherwise the real work in measureContent or layoutChildren
 * is timed between startMeasure and stopMeasure. One MeasureState is reused for both the self-size
 * step and the child-size step, so it is reset before each.
 */
package com.bribetra.sdk.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.util.layout.MeasureState;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Layout qui centre l'enfant
 */
public final class CenterLayout extends ViewGroup {

    /**
     * Copied into the measure state before the first compute only; the child step does not set it
     * again. The default is 16/9, about 1.78.
     */
    public double aspectRatio = 16d / 9d;
    /**
     * Lower width bound used for the AT_MOST and UNSPECIFIED cases; it starts at 0.
     */
    private int defaultWidth = 0;
    /**
     * Optional width cap. Null means an AT_MOST spec supplies the only cap, and in the unspecified
     * case the null itself is passed to the state.
     */
    public Integer maxWidth = null;
    /**
     * Boxed from defaultWidth during field initialisation, so it starts at 0.
     */
    private Integer defaultHeight = defaultWidth;
    /**
     * Optional height cap, with the same null handling as maxWidth.
     */
    public Integer maxHeight = null;

    /**
     * Shared scratch object filled, computed and read in measureContent.
     */
    private MeasureState state = new MeasureState();

    /**
     * beginInit runs as an argument expression, so timing starts before the ViewGroup constructor,
     * and the private constructor stops it afterwards.
     */
    public CenterLayout(final Context context) {
        this(context, beginInit("Lcom/bribetra/sdk/l/a;-><init>(Landroid/content/Context;)V"));
    }

    private CenterLayout(final Context context, final StartTimeStats stats) {
        super(context);
        stats.stopMeasure("Lcom/bribetra/sdk/l/a;-><init>(Landroid/content/Context;)V");
    }

    // SafeDK : journalise l'exécution et démarre la mesure avant l'appel au constructeur parent
    private static StartTimeStats beginInit(final String signature) {
        Logger.d("BribeTra|SafeDK: Execution> " + signature);
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("BribeTra|SafeDK: Execution> " + signature);
        // Starts timing only when the SDK is enabled; the key is the package and the signature
        // joined by a pipe.
        DexBridge.startMeasureIfSDKEnabled("com.bribetra|" + signature);
        return instance;
    }

    /**
     * When the SDK is disabled, super.onMeasure still runs, but the 0×0 size set afterwards
     * overrides its result, so the view takes no space.
     */
    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/l/a;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.bribetra")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/l/a;->onMeasure(II)V");
        this.measureContent(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/bribetra/sdk/l/a;->onMeasure(II)V");
    }

    /**
     * When the SDK is disabled, children are never positioned.
     */
    @Override
    protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/l/a;->onLayout(ZIIII)V");
        if (!DexBridge.isSDKEnabled("com.bribetra")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/l/a;->onLayout(ZIIII)V");
        this.layoutChildren(changed, l, t, r, b);
        instance.stopMeasure("Lcom/bribetra/sdk/l/a;->onLayout(ZIIII)V");
    }

    /**
     * Centres each child in the area inside the padding. Example: l=0, r=500, padding 10 on each
     * side gives viewWidth 480; a 400-wide child gets childLeft = 10 + 80/2 = 50. If a child is
     * larger than the area, the offset goes negative and the child overflows equally on both
     * sides; odd differences are truncated by integer division.
     */
    protected void layoutChildren(final boolean changed, final int l, final int t, final int r, final int b) {
        final int viewWidth = r - l - this.getPaddingRight() - this.getPaddingLeft();
        final int viewHeight = b - t - this.getPaddingBottom() - this.getPaddingTop();

        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);

            final int childLeft = this.getPaddingLeft() + (viewWidth - child.getMeasuredWidth()) / 2;
            final int childTop = this.getPaddingTop() + (viewHeight - child.getMeasuredHeight()) / 2;

            child.layout(
                    childLeft,
                    childTop,
                    childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight()
            );
        }

    }

    /**
     * Runs in two steps: first it derives this view's own size from the specs, limits and aspect
     * ratio, then it derives one size, bounded by that result, and applies it to all children.
     */
    protected void measureContent(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Reset first so that bounds from a previous pass or from the child step do not carry
        // over.
        this.state.reset();
        this.state.aspectRatio = this.aspectRatio;

        // EXACTLY pins the minimum and maximum to the same value.
        if (heightMode == MeasureSpec.EXACTLY) {
            this.state.minHeight = heightSize;
            this.state.maxHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            this.state.minHeight = this.defaultHeight;
            // The smaller of the configured cap and the spec limit wins. Example: maxHeight 300
            // with an AT_MOST 500 spec gives a maximum of 300.
            this.state.maxHeight = (this.maxHeight == null) ? heightSize : Math.min(this.maxHeight, heightSize);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            this.state.minHeight = this.defaultHeight;
            this.state.maxHeight = this.maxHeight;
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            this.state.minWidth = widthSize;
            this.state.maxWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            this.state.minWidth = this.defaultWidth;
            this.state.maxWidth = (this.maxWidth == null) ? widthSize : Math.min(this.maxWidth, widthSize);
        } else if (widthMode == MeasureSpec.UNSPECIFIED && widthSize == 0) {
            this.state.minWidth = this.defaultWidth;
            this.state.maxWidth = this.maxWidth;
        }

        this.state.compute();

        int requestedWidth = this.state.width;
        int requestedHeight = this.state.height;
        // Each computed size is wrapped in an EXACTLY spec before being passed to
        // setMeasuredDimension.
        this.setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(requestedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(requestedHeight, MeasureSpec.EXACTLY)
        );

        if (this.getChildCount() > 0) {
            // The second step starts again from a reset state and sets no minimum or ratio, so
            // only the parent's size bounds the child size.
            this.state.reset();

            this.state.maxWidth = requestedWidth;
            this.state.maxHeight = requestedHeight;

            this.state.compute();

            // Every child receives the same exact width and height, which layoutChildren then
            // centres.
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                child.measure(
                        MeasureSpec.makeMeasureSpec(this.state.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(this.state.height, MeasureSpec.EXACTLY)
                );
            }
        }
    }

}
