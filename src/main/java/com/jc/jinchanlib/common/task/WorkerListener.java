/*
 * Callback pair that receives a Worker when its work starts and again when it finishes.
 */
package com.jc.jinchanlib.common.task;

public interface WorkerListener
{
	public abstract void onWorkStart(Worker worker);
	public abstract void onWorkFinished(Worker worker);
}
