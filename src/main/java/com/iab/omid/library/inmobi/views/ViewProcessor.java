package com.iab.omid.library.inmobi.views;

import android.view.View;

import org.json.JSONObject;

/**
 * Reads a view's state as JSON and hands its children to a visitor.
 */
public interface ViewProcessor {
    JSONObject getState(View view);

    /**
     * state is the parent's state, and each visit gets it as parentState.
     */
    void iterateChildren(View view, JSONObject state, ChildVisitor visitor, boolean byZOrder);

    /**
     * Called once for each child, with the processor that walks it and the parent's state.
     */
    interface ChildVisitor {
        /**
         * processor is the one that walks this child, so a walk can switch processors from one
         * level to the next.
         */
        void visit(View child, ViewProcessor processor, JSONObject parentState);
    }
}
