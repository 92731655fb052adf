package com.bribetra.sdk.core.thread;

import android.os.Handler;

/**
 * Work posted to one of the ThreadPool's threads; the thread goes back to the pool when it ends.
 */
public abstract class Task implements Runnable {

    ThreadPool pool = null;
    Handler handler = null;

    protected abstract void runTask();

    /**
     * Drops the runs of this task still waiting on its thread.
     */
    protected final void cancelPending() {
        if (this.handler != null) {
            // Removes only queued posts of this runnable; a run already under way continues.
            this.handler.removeCallbacks(this);
        }
    }

    @Override
    public final void run() {
        try {
            runTask();
        } finally {
            // A task that was never attached has no pool and gives nothing back.
            if (this.pool != null) {
                this.pool.onTaskDone(this.handler);
            }
        }
    }
}
