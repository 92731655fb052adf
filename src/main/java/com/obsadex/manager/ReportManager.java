package com.obsadex.manager;

import android.content.Context;

import com.mintegral.msdk.base.common.e.a_2;
import com.mintegral.msdk.base.common.e.b_2;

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

	/**
	 * Only the first call's context is kept, held weakly; later context arguments are ignored.
	 */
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
		private b_2 client;


		/**
		 * The client is built lazily from the weak context; if that context is gone, client stays
		 * null, the resulting NullPointerException is caught and the data is dropped.
		 */
		public final synchronized void send(a_2 data) {
			try {
				if (client == null) {
					Context context = contextRef.get();
					if (context != null) {
						client = new b_2(
								context, (byte) 0);
					}
				}
				client.b(data);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Same lazy build and drop-on-null rule as send.
		 */
		public final synchronized void sendWithCallback(a_2 data,
				a_2.b callback) {
			try {
				if (client == null) {
					Context context = contextRef.get();
					if (context != null) {
						client = new b_2(
								context, (byte) 0);
					}
				}
				client.a(data, callback);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	}

	public class ClientHolder {

		private b_2 client;

		public final b_2 getClient() {

			// Returns null while no live context is available; a later call tries again.
			if (client == null) {
				synchronized (ClientHolder.class) {
					if (client == null) {
						Context context = contextRef.get();

						if (context != null) {
							client = new b_2(context, 5);
						}
					}
				}

			}
			return client;

		}

	}
}
