/*
 * A Runnable with a small lifecycle that an executor runs and a scheduler can cancel. run takes an
 * IDLE task to RUNNING, calls doWork, then sets FINISHED. cancel moves any task that is not
 * already cancelled to CANCELLED and then calls onCancel. Every change goes through setState,
 * which notifies the one listener. Each instance takes the next number from a static counter as
 * its taskId.
 */
package com.mintegral.msdk.base.common.task;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class StatefulTask implements Runnable {
    public StateListener listener;
    public int state = StatefulTask.State.IDLE;
    // Number of tasks created so far
    public static long taskCount;
    // This task's number, the key under which a scheduler tracks it
    public final long taskId;

    public abstract void doWork();

    public abstract void onCancel();

    public static final class State {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int PAUSED = 3;
        public static final int CANCELLED = 4;
        public static final int FINISHED = 5;
        private static int[] ALL_STATES = null;

        static {
            Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/common/f/a$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/f/a$a;-><clinit>()V");
                initStates();
                instance.stopMeasure("Lcom/mintegral/msdk/base/common/f/a$a;-><clinit>()V");
            }
        }

        static void initStates() {
            ALL_STATES = (new int[]{
                    IDLE,
                    RUNNING,
                    PAUSED,
                    CANCELLED,
                    FINISHED
            });
        }

        protected State() {
        }
    }

    public StatefulTask() {
        // Pre-increment, so the first task gets id 1 and ids follow the order of creation.
        taskId = ++taskCount;
    }

    @Override
    public final void run() {
        // If doWork throws, the error is printed and the state stays RUNNING, so no FINISHED
        // notification is ever sent.
        try {
            // Only an IDLE task runs, so a task cancelled before a worker picked it up does
            // nothing, and neither does a second call to run.
            if (this.state == StatefulTask.State.IDLE) {
                this.setState(StatefulTask.State.RUNNING);
                this.doWork();
                this.setState(StatefulTask.State.FINISHED);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static long getTaskCount() {
        return taskCount;
    }

    public final void cancel() {
        // A FINISHED task can still be cancelled, which runs onCancel; repeated cancel calls after
        // the first are ignored.
        if (this.state != StatefulTask.State.CANCELLED) {
            this.setState(StatefulTask.State.CANCELLED);
            onCancel();
        }

    }

    private void setState(int state) {
        this.state = state;
        if (null != this.listener) {
            // The listener runs on whichever thread changed the state: the worker for RUNNING and
            // FINISHED, the caller for CANCELLED.
            this.listener.onStateChanged(state);
        }

    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
