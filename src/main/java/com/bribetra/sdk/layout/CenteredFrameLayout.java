/*
 * Centres children in a FrameLayout by giving each added child that has no layout params a
 * centre-gravity params sized from this layout's own params. Each public constructor starts timing
 * through beginInit before the FrameLayout constructor runs, and the matching private constructor
 * stops it afterwards. With the SDK enabled, addView goes through addViewInternal, which calls
 * generateChildLayoutParams, which times createChildLayoutParams. With the SDK disabled, addView
 * falls straight back to FrameLayout and onMeasure reports a zero size.
 */
package com.bribetra.sdk.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bribetra.sdk.util.view.LayoutSizes;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Layout qui centre l'enfant
 */
public class CenteredFrameLayout extends FrameLayout {

    /**
     * The four public constructors mirror the FrameLayout ones; each passes a stats object to a
     * private twin that stops the measurement after super runs.
     */
    public CenteredFrameLayout(final Context context) {
        this(context, beginInit("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;)V"));
    }

    public CenteredFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, beginInit("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    }

    public CenteredFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, beginInit("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    }

    public CenteredFrameLayout(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        this(context, attrs, defStyle, defStyleRes, beginInit("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
    }

    private CenteredFrameLayout(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes, final StartTimeStats stats) {
        super(context, attrs, defStyle, defStyleRes);
        stats.stopMeasure("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    private CenteredFrameLayout(final Context context, final AttributeSet attrs, final int defStyle, final StartTimeStats stats) {
        super(context, attrs, defStyle);
        stats.stopMeasure("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    private CenteredFrameLayout(final Context context, final AttributeSet attrs, final StartTimeStats stats) {
        super(context, attrs);
        stats.stopMeasure("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private CenteredFrameLayout(final Context context, final StartTimeStats stats) {
        super(context);
        stats.stopMeasure("Lcom/bribetra/sdk/l/b;-><init>(Landroid/content/Context;)V");
    }

    // SafeDK : journalise l'exécution et démarre la mesure avant l'appel au constructeur parent
    private static StartTimeStats beginInit(final String signature) {
        Logger.d("BribeTra|SafeDK: Execution> " + signature);
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("BribeTra|SafeDK: Execution> " + signature);
        DexBridge.startMeasureIfSDKEnabled("com.bribetra|" + signature);
        return instance;
    }

    /**
     * Only the single-argument addView overload is intercepted.
     */
    @Override
    public void addView(final View child) {
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/l/b;->addView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.bribetra")) {
            super.addView(child);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/l/b;->addView(Landroid/view/View;)V");
        this.addViewInternal(child);
        instance.stopMeasure("Lcom/bribetra/sdk/l/b;->addView(Landroid/view/View;)V");
    }

    public void addViewInternal(final View child) {
        // Params the child already has are kept; only a child without params gets the centred
        // ones.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(this.generateChildLayoutParams());
            if (child == null) {
                return;
            }
        }

        super.addView(child);
    }

    public final FrameLayout.LayoutParams generateChildLayoutParams() {
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/l/b;->generateChildLayoutParams()Landroid/widget/FrameLayout$LayoutParams;");
        if (!DexBridge.isSDKEnabled("com.bribetra")) {
            // When the SDK is disabled, the result is whatever DexBridge.generateEmptyObject
            // yields for the FrameLayout.LayoutParams type.
            return (FrameLayout.LayoutParams) DexBridge.generateEmptyObject("Landroid/widget/FrameLayout$LayoutParams;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.bribetra",
                "Lcom/bribetra/sdk/l/b;->generateChildLayoutParams()Landroid/widget/FrameLayout$LayoutParams;");
        FrameLayout.LayoutParams lp = this.createChildLayoutParams();
        instance.stopMeasure("Lcom/bribetra/sdk/l/b;->generateChildLayoutParams()Landroid/widget/FrameLayout$LayoutParams;");
        return lp;
    }

    /**
     * Width and height come from LayoutSizes applied to this layout's own layout params.
     */
    public FrameLayout.LayoutParams createChildLayoutParams() {
        FrameLayout.LayoutParams lp = new LayoutParams(
                LayoutSizes.width(this.getLayoutParams()),
                LayoutSizes.height(this.getLayoutParams())
        );
        // Centre gravity makes FrameLayout place the child in the middle of this layout.
        lp.gravity = Gravity.CENTER;

        return lp;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // When enabled, standard FrameLayout measuring applies; otherwise the view measures to 0×0
        // and children are not measured here.
        if (DexBridge.isSDKEnabled("com.bribetra")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            setMeasuredDimension(0, 0);

        }
    }
}
