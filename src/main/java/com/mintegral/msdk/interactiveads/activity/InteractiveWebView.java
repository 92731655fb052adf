/*
 * A WebView subclass whose constructors, touch handling and measuring are wrapped with debug
 * logging and start-time measurement, each keyed by a method descriptor string. Each public
 * constructor builds its arguments with logAndGetStats and delegates to a private constructor.
 * That constructor calls beginConstruct inside the super call, so logging and the start of
 * measurement happen before WebView construction. The public constructor stops the measurement
 * afterwards. When DexBridge.isSDKEnabled returns false, measuring yields a zero size and
 * onTouchEvent reports events as unconsumed; subclasses can add touch handling by overriding
 * handleTouchEvent.
 */
package com.mintegral.msdk.interactiveads.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InteractiveWebView extends WebView {

    /**
     * The trailing StartTimeStats parameter only gives this constructor a signature distinct from
     * the public (Context, AttributeSet) one, so the public constructor can reach it through
     * this(...).
     */
    private InteractiveWebView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(beginConstruct(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attrs);
    }

    private InteractiveWebView(Context context, StartTimeStats stats) {
        super(beginConstruct(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V"));
    }

    /**
     * Order of work: logAndGetStats logs first, then the private constructor's beginConstruct logs
     * again and starts measurement, the WebView is built, and stopMeasure here ends the
     * measurement under the same descriptor.
     */
    public InteractiveWebView(Context context) {
        this(context, logAndGetStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V");
    }

    public InteractiveWebView(Context context, AttributeSet attrs) {
        this(context, attrs, logAndGetStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    // super() 必须是第一条语句，所以在参数中完成日志和计时
    private static Context beginConstruct(Context context, String message, String measureKey) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        // The context is returned unchanged so the call can sit directly in the super(...)
        // argument list.
        return context;
    }

    /**
     * Returns the singleton purely as an argument value that selects the private constructor
     * overload.
     */
    private static StartTimeStats logAndGetStats(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DexBridge.isSDKEnabled("com.mintegral.msdk");
        // Every event is handed to DetectTouchUtils with this view before normal WebView dispatch,
        // whatever the enabled check returned.
        DetectTouchUtils.webViewOnTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When disabled, a measured size of 0 by 0 is recorded, so the view takes no space;
        // setMeasuredDimension still satisfies onMeasure's requirement to set a size.
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        // When disabled, WebView still processes the event, but returning false tells the parent
        // it was not consumed, so later events of that gesture need not reach this view.
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.onTouchEvent(event);
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        // When the SDK is enabled, super.onTouchEvent and handleTouchEvent both run; the event is
        // handled if either of them handles it.
        boolean handled = super.onTouchEvent(event) | handleTouchEvent(event);
        // Ends the measurement that startMeasure began, using the same descriptor string as its
        // key.
        instance.stopMeasure("Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        return handled;
    }

    /**
     * The default returns false, so onTouchEvent's result then equals the WebView's own result;
     * subclasses override this to consume events.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }
}
