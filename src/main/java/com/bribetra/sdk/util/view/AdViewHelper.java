package com.bribetra.sdk.util.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Finds the app's content in a native ad's container and how to replace it.
 */
public final class AdViewHelper {

    private final Context context;

    public AdViewHelper(Context context) {
        this.context = context;
    }

    /** The container's first child group, where the app laid out the ad's views; null if none. */
    public ViewGroup getContentView(ViewGroup container) {
        // Only the first child is looked at. A view that is not a group gives null, even when
        // later children are groups.
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) container.getChildAt(0) : null;
    }

    public ViewContainerStrategy getContainerStrategy(ViewGroup container) {
        // The container is not consulted, and every call gets a new strategy.
        return new ViewContainerStrategy();
    }
}
