package com.mintegral.msdk.interactiveads.loader;

import android.content.Context;

import org.json.JSONArray;

/**
 * The task ids that the shown page asked more campaigns for.
 */
public final class TaskStore {
    private static TaskStore instance;
    /**
     * InteractiveLoader reads this as the load-more task ids. Null means none are held.
     */
    public JSONArray taskIds;
    /**
     * Off until setLoadMoreEnabled(true) is called. While it is off, no load-more request is made.
     */
    private boolean loadMoreEnabled;

    private TaskStore() {
    }

    /**
     * The context is not used.
     */
    public static synchronized TaskStore getInstance(Context context) {
        if (instance == null) {
            instance = new TaskStore();
        }
        return instance;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }
}
