/*
 * Runs StatefulTasks on a thread pool and keeps a map of live tasks by taskId so they can be
 * cancelled. submit first registers the task and wraps its listener, then hands it to the
 * executor. The wrapper drops the task from the map on CANCELLED or FINISHED, and cancels
 * everything when a task starts after the Context has been collected. The caller's own listener
 * runs after this bookkeeping. All map access holds the scheduler's lock.
 */
package com.mintegral.msdk.base.common.task;

import android.content.Context;

import com.safedk.android.internal.partials.MintegralThreadBridge;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {
    WeakReference<Context> contextRef;
    ThreadPoolExecutor executor;
    /**
     * Tasks submitted and not yet cancelled or finished; a task whose doWork throws stays here
     * because it never reports FINISHED.
     */
    HashMap<Long, StatefulTask> tasks;

    /**
     * A fixed pool of threadCount threads with an unbounded queue, where 0 is treated as 1 and a
     * negative count makes the ThreadPoolExecutor constructor throw.
     */
    public TaskScheduler(Context context, int threadCount) {

        if (threadCount == 0) {
            this.executor = new ThreadPoolExecutor(1, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque());
        } else {
            this.executor = new ThreadPoolExecutor(threadCount, threadCount, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque());
        }

        this.executor.allowCoreThreadTimeOut(true);
        this.tasks = new HashMap<>();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * With no core threads and a SynchronousQueue, each submit reuses an idle thread or starts a
     * new one with no upper limit, and idle threads end after 15 seconds.
     */
    public TaskScheduler(Context context) {
        this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 15L, TimeUnit.SECONDS, new SynchronousQueue());
        this.executor.allowCoreThreadTimeOut(true);
        this.tasks = new HashMap<>();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * The byte argument only selects this constructor; the pool size is twice the processor count
     * plus one, so 4 cores give 9 threads.
     */
    public TaskScheduler(Context context, byte type) {
        int threadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
        this.executor = new ThreadPoolExecutor(threadCount, threadCount, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque());
        this.executor.allowCoreThreadTimeOut(true);
        this.tasks = new HashMap<>();
        this.contextRef = new WeakReference<>(context);
    }

    public final synchronized void cancelTask(StatefulTask t) {
        if (t != null && this.tasks.containsKey(t.taskId)) {
            StatefulTask task = this.tasks.get(t.taskId);
            if (task != null) {
                // cancel fires the wrapper, which also removes the entry; the monitor is
                // reentrant, so taking the lock again on this thread does not block.
                task.cancel();
            }

            this.tasks.remove(t.taskId);
        }
    }

    private synchronized void track(final StatefulTask t, final StatefulTask.StateListener listener) {
        tasks.put(t.taskId, t);
        // This replaces any listener already set on the task, so a caller's listener has to come
        // in through submit.
        t.listener = new StatefulTask.StateListener() {
            @Override
            public final void onStateChanged(int state) {
                if (state == StatefulTask.State.CANCELLED) {
                    synchronized (TaskScheduler.this) {
                        tasks.remove(t.taskId);
                    }
                } else if (state == StatefulTask.State.FINISHED) {
                    synchronized (TaskScheduler.this) {
                        tasks.remove(t.taskId);
                    }
                } else if (state == StatefulTask.State.RUNNING) {
                    // Drop all tasks once the context has been collected
                    Context cachedContext = contextRef.get();
                    if (cachedContext == null) {
                        // This runs inside setState(RUNNING) before doWork, so the starting task
                        // is cancelled too; run still goes on to doWork and then sets FINISHED.
                        cancelAll();
                    }
                }

                if (null != listener) {
                    listener.onStateChanged(state);
                }

            }
        };
    }

    public final synchronized void cancelAll() {
        try {
            // Iterates over a copy because each cancel calls back into the wrapper, which removes
            // entries from tasks while the loop runs.
            Iterator<Map.Entry<Long, StatefulTask>> iterator = new HashMap<>(this.tasks).entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, StatefulTask> entry = iterator.next();
                entry.getValue().cancel();
            }

            this.tasks.clear();
        } catch (Exception ignored) {
        }

    }

    public final void submit(StatefulTask task) {
        // The task is tracked before execute, so its wrapper is in place before a worker thread
        // can start it.
        this.track(task, null);
        MintegralThreadBridge.executorExecute(this.executor, task);
    }

    public final void submit(StatefulTask task, StatefulTask.StateListener listener) {
        this.track(task, listener);
        MintegralThreadBridge.executorExecute(this.executor, task);
    }
}
