package com.bribetra.sdk.core.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.bribetra.sdk.manager.BribeTraManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Up to MAX_THREADS looper threads for the SDK's background work. A thread is idle until a task
 * is attached to it and goes back to idleThreads when its task ends. Callers lock idleThreads.
 */
public final class ThreadPool {

    static final int MAX_THREADS = 3;

    /**
     * Also serves as the lock for threads, handlers and shutdown.
     */
    public final Queue<HandlerThread> idleThreads = new LinkedList<>();
    public final List<HandlerThread> threads = new ArrayList<>();
    public final Map<HandlerThread, Handler> handlers = new HashMap<>();
    public boolean shutdown = false;
    final BribeTraManager manager;

    public ThreadPool(BribeTraManager manager) {
        this.manager = manager;
    }

    /**
     * A new thread, or null once MAX_THREADS exist.
     */
    public HandlerThread createThread() {
        synchronized (this.idleThreads) {
            // MAX_THREADS caps the total number of threads ever made, busy or idle.
            if (this.threads.size() >= MAX_THREADS) {
                return null;
            }
            // Names are numbered 0 to 2 in order of creation.
            HandlerThread thread = new HandlerThread("BribeTra-pool-" + this.threads.size());
            // The thread must be started before getLooper, which waits until the thread's looper
            // exists.
            thread.start();
            // A new thread is not put into idleThreads: whoever created it uses it first.
            this.threads.add(thread);
            this.handlers.put(thread, new Handler(thread.getLooper()));
            return thread;
        }
    }

    public void attach(Task task, Handler handler) {
        // Only links the task to the pool; idleThreads is left as it is.
        task.pool = this;
        task.handler = handler;
    }

    void onTaskDone(Handler handler) {
        synchronized (this.idleThreads) {
            for (HandlerThread thread : this.threads) {
                // Matched by handler identity. The contains check keeps a thread from being queued
                // twice.
                if (this.handlers.get(thread) == handler && !this.idleThreads.contains(thread)) {
                    this.idleThreads.add(thread);
                }
            }
        }
    }

    public boolean hasCapacity() {
        synchronized (this.idleThreads) {
            // Capacity means an idle thread or room to create one, and there is none after
            // shutdown.
            return !this.shutdown && (!this.idleThreads.isEmpty() || this.threads.size() < MAX_THREADS);
        }
    }

    public boolean isSaturated() {
        return !hasCapacity();
    }
}
