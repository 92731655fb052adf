package com.bribetra.sdk.core.executor;

import com.bribetra.sdk.request.RequestMode;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands out one shared ExecutorService per RequestMode.ThreadType. Each is created on first
 * request and then reused for every later call with the same type.
 */
public class ExecutorProvider {

	private static volatile ExecutorProvider instance = null;

	// SafeDK start-up instrumentation
	static {
		Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/g/c/a;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.bribetra")) {
			StartTimeStats stats = StartTimeStats.getInstance();
			stats.startMeasure("com.bribetra", "Lcom/bribetra/sdk/g/c/a;-><clinit>()V");
			safedkStaticInit();
			stats.stopMeasure("Lcom/bribetra/sdk/g/c/a;-><clinit>()V");
		}
	}

	/**
	 * Return the singleton instance of the class
	 */
	public static ExecutorProvider getInstance() {
		if (ExecutorProvider.instance == null) {
			synchronized (ExecutorProvider.class) {
				if (ExecutorProvider.instance == null) {
					ExecutorProvider.instance = new ExecutorProvider();
				}
			}
		}
		return ExecutorProvider.instance;
	}

	static void safedkStaticInit() {
	}

	private Map<RequestMode.ThreadType, ExecutorService> executors = new HashMap<>();

	/**
	 * @param threadType : specified type
	 * @return ExecutorService are thread safe so we pool created ExecutorService by type. If there is no ExecutorService created for the specified RequestMode.ThreadType,
	 * create it and store in Map for later use.
	 */
	public final ExecutorService getExecutor(RequestMode.ThreadType threadType) {
		// Lookup and creation happen under one lock, so two threads asking for the same type both
		// get the same service.
		synchronized (this.executors) {
			ExecutorService result = this.executors.get(threadType);
			if (result == null) {
				switch (threadType) {
					case SINGLE:
						result = Executors.newSingleThreadExecutor();
						break;
					case FIXED:
						// FIXED always means a pool of exactly three threads.
						result = Executors.newFixedThreadPool(3);
						break;
					case CACHED:
						result = Executors.newCachedThreadPool();
						break;
					// A type not listed here leaves result null. The null is stored and returned,
					// and the next call for that type takes this branch again.
					default:
						break;
				}
				this.executors.put(threadType, result);
			}
			return result;
		}
	}

}
