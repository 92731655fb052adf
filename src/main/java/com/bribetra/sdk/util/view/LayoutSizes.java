package com.bribetra.sdk.util.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes of layout params (a view without params fills its parent), and walks of a view tree.
 */
public final class LayoutSizes {

    private LayoutSizes() {
    }

    public static int width(ViewGroup.LayoutParams params) {
        // The result may be MATCH_PARENT or WRAP_CONTENT, which are negative constants and not
        // pixels.
        return params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width;
    }

    public static int height(ViewGroup.LayoutParams params) {
        return params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height;
    }

    /** Every view under the group, depth first, but for those of the excluded classes. */
    public static List<View> collectViews(ViewGroup group, List<Class<? extends View>> excluded) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Classes are matched exactly, so subclasses of an excluded class are kept. An
            // excluded group's whole subtree is skipped.
            if (excluded.contains(child.getClass())) {
                continue;
            }
            // Each parent comes before its children: A(B(C)), D gives A, B, C, D.
            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(collectViews((ViewGroup) child, excluded));
            }
        }
        return views;
    }

    /** The first view under the group that is of the type, or null. */
    public static <T extends View> T findView(ViewGroup group, Class<T> type) {
        // The whole tree is listed before searching. The group itself is never tested, only the
        // views under it.
        for (View view : collectViews(group, new ArrayList<Class<? extends View>>())) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    public static View findViewOfType(ViewGroup group, Class<? extends View> type) {
        return findView(group, type);
    }

    /** Moves every child of one group, in order, into another. */
    public static void moveChildren(ViewGroup from, ViewGroup to) {
        while (from.getChildCount() > 0) {
            // Index 0 is used each time because removal shifts the rest down. The child is removed
            // first, because a view that still has a parent cannot be added.
            View child = from.getChildAt(0);
            from.removeViewAt(0);
            to.addView(child);
        }
    }

    public static void removeViewFromParent(ViewGroup parent, View child) {
        // A null child, or a child of another parent, is left as it is.
        if (child != null && child.getParent() == parent) {
            parent.removeView(child);
        }
    }
}
