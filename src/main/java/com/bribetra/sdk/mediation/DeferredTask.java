package com.bribetra.sdk.mediation;

/**
 * Work a provider prepares at init and that runs when it is executed, as often as asked.
 */
public final class DeferredTask {

    private final Runnable task;

    public DeferredTask(Runnable task) {
        this.task = task;
    }

    public void execute() {
        // Runs on the caller's thread every time, with nothing to stop a second run.
        this.task.run();
    }
}
