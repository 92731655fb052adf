/*
 * Wraps a content view in a container that sizes itself from the incoming measure specs and then
 * forces the content view to exactly that size. Each public entry point first asks DexBridge
 * whether the SDK is enabled. When it is, the call is timed with StartTimeStats around a matching
 * Internal method; when it is not, the platform or base behaviour runs instead. The size field is
 * shared between a measure pass and the runnable that pass posts, and focus changes go to one
 * stored listener.
 */
package com.fyber.inneractive.sdk.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.fyber.inneractive.sdk.util.Size;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * A container view holding a content view. The container measures itself and forces the content view to the
 * resulting size.
 */
public abstract class AdContainerView extends AdViewBase {

    /**
     * Passed to computeSize on every measure pass, then read by the exact-spec check and by the
     * posted runnable; it starts at 0x0, so the incoming specs pass through until both dimensions
     * are non-zero.
     */
    private Size size = new Size(0, 0);

    public View contentView;

    private AdContainerView(Context context, View view, StartTimeStats stats) {
        super(context);
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/b;-><init>(Landroid/content/Context;Landroid/view/View;)V");
        // When this check fails the constructor stops here, so contentView stays null and the
        // black background is never applied.
        if (!DexBridge.startMeasureIfSDKEnabled("com.inneractive|Lcom/fyber/inneractive/sdk/g/e/b;-><init>(Landroid/content/Context;Landroid/view/View;)V")) {
            return;
        }
        contentView = view;

        // Setting default background to black
        setBackgroundColor(Color.BLACK);
    }

    /**
     * @param context  The {@link Context} of the view
     * @param view     The content {@link View}
     */
    public AdContainerView(Context context, View view) {
        // logConstructorExecution runs as argument evaluation, so its log line is written before
        // the delegated constructor; stopMeasure then ends timing for this constructor signature.
        this(context, view, logConstructorExecution());
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/g/e/b;-><init>(Landroid/content/Context;Landroid/view/View;)V");
    }

    // Logs the constructor call before delegating to the measuring constructor
    private static StartTimeStats logConstructorExecution() {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/b;-><init>(Landroid/content/Context;Landroid/view/View;)V");
        return StartTimeStats.getInstance();
    }

    public void refreshInternal() {
        super.refresh();
    }

    protected void onMeasureInternal(int widthMeasureSpec, int heightMeasureSpec) {
        /** Compute the container size from the given measure sizes. */
        int wMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        computeSize(size, wMeasureSize, hMeasureSize);

        // The content view is measured later from the view's message queue, not inside this pass,
        // and one runnable is queued per measure call; it reads size when it runs, so it picks up
        // whatever a later pass has written by then.
        post(new Runnable() {
            @Override
            public void run() {
                /** Measure the content view with the exact computed size. */
                contentView.measure(
                        MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY));
                contentView.invalidate();
            }
        });


        /** Once both dimensions are known, measure with exact specs. */
        if (!(size.width == 0 || size.height == 0)) {
            // A zero in either dimension keeps both original specs: a computed 300x250 becomes two
            // EXACTLY specs, while 300x0 leaves the parent's specs untouched.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * A focus listener, notifies when the ad view's window looses or get focus back.
     */
    private AdViewBase.OnWindowFocusChangedListener focusListener;

    /**
     * The base focus handling runs first; the listener is only told that focus changed, not
     * whether it was gained or lost.
     */
    public void onWindowFocusChangedInternal(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (focusListener != null)
            focusListener.onWindowFocusChanged();
    }

    public void setOnWindowFocusChangedListenerInternal(OnWindowFocusChangedListener listener) {
        focusListener = listener;
    }

    @Override
    public final void refresh() {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/b;->a()V");
        // Both branches end in the base refresh; the enabled branch only adds timing around it
        // through refreshInternal.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            super.refresh();
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/b;->a()V");
        refreshInternal();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/b;->a()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/b;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // With the SDK disabled the base measure still runs, but its result is replaced by
            // 0x0, so the container takes no space.
            setMeasuredDimension(0, 0);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/b;->onMeasure(II)V");
        onMeasureInternal(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/b;->onMeasure(II)V");
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/b;->onWindowFocusChanged(Z)V");
        // When disabled, the base handler runs but the stored listener is not notified.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            super.onWindowFocusChanged(b);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/b;->onWindowFocusChanged(Z)V");
        onWindowFocusChangedInternal(b);
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/b;->onWindowFocusChanged(Z)V");
    }

    public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener discoType) {
        Logger.d("Inneractive|SafeDK: Execution> Lcom/fyber/inneractive/sdk/g/e/b;->setOnWindowFocusChangedListener(Lcom/fyber/inneractive/sdk/g/e/a$a;)V");
        // When disabled, the new listener is discarded and any previously stored one stays in
        // place.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/g/e/b;->setOnWindowFocusChangedListener(Lcom/fyber/inneractive/sdk/g/e/a$a;)V");
        setOnWindowFocusChangedListenerInternal(discoType);
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/g/e/b;->setOnWindowFocusChangedListener(Lcom/fyber/inneractive/sdk/g/e/a$a;)V");
    }
}
