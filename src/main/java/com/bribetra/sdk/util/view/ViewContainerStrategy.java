package com.bribetra.sdk.util.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * How an ad view takes the place of the app's content inside a container.
 */
public final class ViewContainerStrategy {

    public void detachContent(ViewGroup container, View content) {
        // A null content, or content attached elsewhere, is left alone.
        if (content != null && content.getParent() == container) {
            container.removeView(content);
        }
    }

    /** The ad view fills the container. */
    public ViewGroup.LayoutParams toContainerLayoutParams(ViewGroup.LayoutParams containerParams) {
        // containerParams is ignored. Plain LayoutParams carry no margins.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
