package com.mintegral.msdk.base.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mintegral.msdk.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskSchedulerTest {
    /**
     * started tells the test that doWork is running. doWork then blocks until release. worked is
     * set only if doWork runs to its end.
     */
    static class Blocking extends StatefulTask {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch started = new CountDownLatch(1);
        boolean worked;

        @Override
        public void doWork() {
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            worked = true;
        }

        @Override
        public void onCancel() {
        }
    }

    @Test
    public void submitRunsTaskThroughItsStates() throws Exception {
        TaskScheduler scheduler = new TaskScheduler(RuntimeEnvironment.getApplication(), 1);
        Blocking task = new Blocking();
        List<Integer> states = new CopyOnWriteArrayList<>();
        scheduler.submit(task, states::add);
        // The latch stays open, so release works even if doWork has not started yet.
        task.release.countDown();
        Sdk.await(() -> task.state == StatefulTask.State.FINISHED);
        assertEquals(List.of(StatefulTask.State.RUNNING, StatefulTask.State.FINISHED), states);
        // A finished task is dropped from tasks.
        assertFalse(scheduler.tasks.containsKey(task.taskId));
    }

    @Test
    public void cancelTaskCancelsThatTaskNotTheNewest() throws Exception {
        TaskScheduler scheduler = new TaskScheduler(RuntimeEnvironment.getApplication(), 1);
        Blocking running = new Blocking();
        Blocking queued = new Blocking();
        Blocking later = new Blocking();
        scheduler.submit(running);
        // Waiting here makes sure running holds the scheduler before queued and later are
        // submitted.
        running.started.await();
        scheduler.submit(queued);
        scheduler.submit(later);
        // queued is in the middle, so a cancel that hit the newest task instead would cancel
        // later.
        scheduler.cancelTask(queued);
        // later is released first, so it cannot block once it starts.
        later.release.countDown();
        running.release.countDown();
        Sdk.await(() -> later.state == StatefulTask.State.FINISHED);
        assertEquals(StatefulTask.State.CANCELLED, queued.state);
        assertFalse(queued.worked);
        assertEquals(0, scheduler.tasks.size());
    }

    @Test
    public void cancelAllCancelsEveryTrackedTask() throws Exception {
        TaskScheduler scheduler = new TaskScheduler(RuntimeEnvironment.getApplication(), 1);
        Blocking running = new Blocking();
        Blocking second = new Blocking();
        Blocking third = new Blocking();
        scheduler.submit(running);
        running.started.await();
        scheduler.submit(second);
        scheduler.submit(third);
        // This runs while running is still blocked in doWork. The states are checked at once, with
        // no await.
        scheduler.cancelAll();
        // Releasing lets the held worker thread end.
        running.release.countDown();
        assertEquals(StatefulTask.State.CANCELLED, second.state);
        assertEquals(StatefulTask.State.CANCELLED, third.state);
        assertEquals(0, scheduler.tasks.size());
    }
}
