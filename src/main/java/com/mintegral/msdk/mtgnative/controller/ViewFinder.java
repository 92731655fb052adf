package com.mintegral.msdk.mtgnative.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Finds the view whose tree a tracked view is drawn in.
 */
final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * The activity's content view when the context is an activity, else the view's own root.
     */
    static View findRootView(Context context, View view) {
        // The activity's content view is used only when its window exists and holds one.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                return content;
            }
        }
        // Null when there is no content view and no view was given.
        return view == null ? null : view.getRootView();
    }
}
