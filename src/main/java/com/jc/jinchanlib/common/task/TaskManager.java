/*
 * Runs Worker tasks on one shared thread pool, reached through a lazily created singleton. run
 * hands a Worker to the pool. run_proxy and run_proxyDelayed wrap a plain Runnable in a Worker
 * that first sleeps for the delay on a pool thread. release shuts the pool down, and later
 * submissions are then rejected, with run catching and printing the rejection.
 */
package com.jc.jinchanlib.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager
{
	private static TaskManager sSelf = null;
	private ExecutorService mNormalPool = null;

	protected TaskManager()
	{
		// The pool keeps five core threads and grows to at most 50, and idle extra threads end
		// after 3 seconds. The queue holds 15 tasks, so threads beyond five are only started once
		// 15 tasks are waiting. A task that arrives while 50 threads are busy and the queue is
		// full is rejected.
		mNormalPool = new ThreadPoolExecutor(5, 50, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(15),
				new ThreadFactory()
				{
					@Override
					public Thread newThread(Runnable runnable)
					{
						Thread thread = new Thread(runnable);
						return thread;
					}
				});
	}

	public static TaskManager getInstance()
	{
		if (sSelf == null)
		{
			sSelf = new TaskManager();
		}
		return sSelf;
	}

	public void run(Worker inworker)
	{
		try
		{
			mNormalPool.execute(inworker);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	public void run_proxy(final Runnable runnable)
	{
		run_proxyDelayed(runnable, 0L);
	}
	public void run_proxyDelayed(final Runnable runnable, final long delayed)
	{
		if (runnable != null)
		{
			Worker worker = new Worker()
			{
				@Override
				public void work() {
					try {
						// The delay occupies a pool thread while it sleeps. An interrupt ends the
						// wait early, and the runnable still runs.
						Thread.sleep(delayed);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runnable.run();
				}
			};

			// The ID is the current time in whole seconds, so workers created within the same
			// second share an ID.
			worker.setID((int) (System.currentTimeMillis() / 1000));
			run(worker);
		}
	}
	public void release()
	{
		mNormalPool.shutdown();
	}
}
