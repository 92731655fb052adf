package com.jc.jinchanlib.common.task;

/**
 * A unit of work that TaskManager runs on its pool.
 */
public abstract class Worker implements Runnable {
    private int mID;

    public abstract void work();

    public void setID(int id) {
        mID = id;
    }

    @Override
    public void run() {
        // run just calls work, so a subclass supplies only work.
        work();
    }
}
