package com.bribetra.sdk.manager.visibility;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the tracked views every CHECK_MS on the main thread and tells the listeners when one
 * becomes viewable (its threshold percent on screen) or stops being.
 */
public final class VisibilityTracker {

    private static final long CHECK_MS = 100;
    private static VisibilityTracker instance = null;

    /**
     * All checks run on the main thread, where views may be read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<View, Integer> thresholds = new HashMap<>();
    private final Map<View, Boolean> visible = new HashMap<>();

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Iterates over a copy, so a listener may start or stop tracking views during the
            // loop.
            for (View view : new ArrayList<>(thresholds.keySet())) {
                boolean now = isViewable(view, thresholds.get(view));
                // put returns the previous state. Null means the first check since startTracking,
                // so listeners always hear a view's first state.
                Boolean before = visible.put(view, now);
                if (before == null || before != now) {
                    // A copy, so listeners may add or remove themselves while being told.
                    for (Listener l : new ArrayList<>(listeners)) {
                        l.onVisibilityChanged(view, now);
                    }
                }
            }
            // Reschedules only while views remain; startTracking restarts the loop.
            if (!thresholds.isEmpty()) {
                handler.postDelayed(this, CHECK_MS);
            }
        }
    };

    public static synchronized VisibilityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new VisibilityTracker();
        }
        return instance;
    }

    /**
     * Whether at least threshold percent of the view is shown on screen.
     */
    public static boolean isViewable(View view, int threshold) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // long keeps large sizes from overflowing an int: 50000x50000 already exceeds one.
        long area = (long) view.getWidth() * view.getHeight();
        // A zero-area view never counts. Example: a 100x100 view with 60x100 shown and threshold
        // 50 passes, since 6000*100 >= 10000*50.
        return area > 0 && (long) rect.width() * rect.height() * 100 >= area * threshold;
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    public void startTracking(View view, int threshold) {
        // Only the first view starts the loop; later ones join the loop already running.
        boolean idle = this.thresholds.isEmpty();
        this.thresholds.put(view, threshold);
        // Clearing the old state makes a view that is tracked again report its state anew.
        this.visible.remove(view);
        if (idle) {
            this.handler.post(this.check);
        }
    }

    public void stopTracking(View view) {
        this.thresholds.remove(view);
        this.visible.remove(view);
        if (this.thresholds.isEmpty()) {
            this.handler.removeCallbacks(this.check);
        }
    }

    public interface Listener {
        void onVisibilityChanged(View view, boolean visible);
    }
}
