/*
 * Keeps one process-wide manager that lazily builds TaskSchedulers from a weakly held Context.
 * Reporter submits StatefulTasks, with or without a listener, and creates its scheduler with byte
 * argument 0 on the first send. ClientHolder builds a separate scheduler with argument 5. Only the
 * Context from the first getInstance call is kept. If that Context has been collected, the
 * scheduler stays null: Reporter's submit then throws NullPointerException, which is caught and
 * printed, so the task is dropped, while ClientHolder returns null.
 */
package com.obsadex.manager;

import android.content.Context;

import com.mintegral.msdk.base.common.task.StatefulTask;
import com.mintegral.msdk.base.common.task.TaskScheduler;

import java.lang.ref.WeakReference;

public class ReportManager {

	public final static String TAG = ReportManager.class.getName();
	//上下文弱引用
	private WeakReference<Context> contextRef;

	private volatile static ReportManager instance;

	//自定义的上报客户端
	private ClientHolder client;
	private Reporter reporter;

	private ReportManager(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	public static ReportManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ReportManager.class) {
				if (instance == null) {
					instance = new ReportManager(context);
				}
			}
		}
		return instance;

	}

	public final synchronized Reporter getReporter() {
		if (reporter == null) {
			reporter = new Reporter();
		}
		return reporter;
	}

	public final synchronized ClientHolder getClient() {

		if (client == null) {
			client = new ClientHolder();
		}

		return client;
	}

	public final class Reporter {
		private TaskScheduler client;


		public final synchronized void send(StatefulTask data) {
			try {
				if (client == null) {
					Context context = contextRef.get();
					if (context != null) {
						client = new TaskScheduler(
								context, (byte) 0);
					}
				}
				client.submit(data);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		public final synchronized void sendWithCallback(StatefulTask data,
				StatefulTask.StateListener callback) {
			try {
				if (client == null) {
					Context context = contextRef.get();
					if (context != null) {
						client = new TaskScheduler(
								context, (byte) 0);
					}
				}
				client.submit(data, callback);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	}

	public class ClientHolder {

		private TaskScheduler client;

		public final TaskScheduler getClient() {

			if (client == null) {
				// The class lock is shared by all ClientHolder instances; the outer null check
				// avoids taking it once a scheduler exists.
				synchronized (ClientHolder.class) {
					if (client == null) {
						Context context = contextRef.get();

						if (context != null) {
							client = new TaskScheduler(context, 5);
						}
					}
				}

			}
			return client;

		}

	}
}
