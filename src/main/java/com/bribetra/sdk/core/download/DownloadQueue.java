package com.bribetra.sdk.core.download;

import android.os.Handler;
import android.os.HandlerThread;

import com.bribetra.sdk.exception.pool.PoolExhaustedException;
import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.core.thread.Task;
import com.bribetra.sdk.core.thread.ThreadPool;
import com.bribetra.sdk.model.resource.Resource;
import com.bribetra.sdk.util.StreamUtil;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs downloads on ThreadPool threads as capacity allows, with one queued or active resource per
 * URL. The queue object's lock guards both the queue and activeEntries.
 */
public final class DownloadQueue implements QueueEntry.DownloadCallback {

	/**
	 * Source of the enqueue order numbers
	 */
	private AtomicInteger counter = new AtomicInteger(0);
	/**
	 * Pending resources, ordered by delay, priority and enqueue order
	 */
	final Queue<Resource> queue = new PriorityBlockingQueue<>(1, new ResourceComparator());
	/**
	 * Entries currently being downloaded
	 */
	private final Set<QueueEntry> activeEntries = new HashSet<>();

	private ThreadPool threadPool = null;

	/**
	 * indicate if the retry queue processing is scheduled
	 */
	AtomicBoolean retryScheduled = new AtomicBoolean(false);

	private boolean disabled = false;

	// ---------------------------------------------------------------------------

	private final Task retryTask = new Task() {

		@Override
		protected final void runTask() {
			this.cancelPending();
			// The flag is cleared before processing so that this pass can schedule the next retry
			// if delayed resources remain.
			retryScheduled.compareAndSet(true, false);
			processQueue();
		}

	};

	// ---------------------------------------------------------------------------

	public DownloadQueue(BribeTraManager bribeTraManager) {
		this.threadPool = new ThreadPool(bribeTraManager);
	}

	// ---------------------------------------------------------------------------

	private boolean isActive(Resource resource) {
		// activeEntries is a plain HashSet, so every access holds the queue lock.
		synchronized (this.queue) {
			for (QueueEntry entry : this.activeEntries) {
				if (entry.resource.url.equals(resource.url)) {
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------------------

	private void removeActive(QueueEntry entry) {
		synchronized (this.queue) {
			this.activeEntries.remove(entry);
		}
	}

	// ---------------------------------------------------------------------------

	public final synchronized Resource enqueue(Resource resource) {
		if (this.disabled) {
			return resource;
		}

		synchronized (this.queue) {
			Resource current = this.findResource(resource.url);
			// If not already enqueued, then enqueue
			if (current == null) {
				// Order numbers only grow. With equal delay and priority, the comparator puts the
				// higher order first, so the latest enqueue runs first.
				resource.order = this.counter.getAndIncrement();
				this.queue.add(resource);

				this.processQueue();
				return resource;
			}

			// Same resource is already active
			if (this.isActive(resource)) {
				// Do nothing
				return current;
			}

			// Same resource already enqueued: update it
			current.order = this.counter.getAndIncrement();
			// Only the most recent listener is notified. Earlier listeners for the same URL are
			// replaced.
			current.listener = resource.listener; // listener may be the same or different
			current.duplicates.incrementAndGet();
			// Re-insert so that the queue takes the new order into account
			this.queue.remove(current);
			// PriorityBlockingQueue places an element only when it is inserted, so a changed order
			// takes effect only after removing and re-adding it.
			this.queue.add(current);
			return current;
		}
	}

	final Resource findResource(String resourceUrl) {
		synchronized (this.queue) {
			for (QueueEntry entry : this.activeEntries) {
				if (entry.resource.url.equals(resourceUrl)) {
					return entry.resource;
				}
			}

			for (Resource resource : this.queue) {
				if (resource.url.equals(resourceUrl)) {
					return resource;
				}
			}
		}

		return null;
	}

	final void processQueue() {
		synchronized (this.queue) {
			// Stops as soon as the pool has no capacity. The rest waits for the next call, which
			// comes from a download callback or the retry task.
			while (this.queue.size() > 0 && this.threadPool.hasCapacity()) {
				Resource resource = this.queue.poll();
				if (resource == null) {
					continue;
				}

				try {
					// Only resources with no remaining delay start now. Delayed ones go back into
					// the queue.
					if (resource.getDelay() == 0) {
						QueueEntry entry = new QueueEntry(resource);
						entry.callback = this;

						this.activeEntries.add(entry);

						// Run the download on an idle thread, or a new one
						ThreadPool pool = this.threadPool;
						ResourceDownloadTask task = new ResourceDownloadTask(entry);
						synchronized (pool.idleThreads) {
							if (!pool.shutdown) {
								HandlerThread thread = pool.idleThreads.poll();
								if (thread == null) {
									thread = pool.createThread();
								}
								if (thread == null) {
									this.activeEntries.remove(entry);
									throw new PoolExhaustedException();
								}
								Handler handler = pool.handlers.get(thread);
								pool.attach(task, handler);
								handler.post(task);
							}
						}
					} else {
						// At most one retry pass is pending at a time, thanks to the flag. It runs
						// 1000 ms later on the pool's first thread, or on a new thread if there is
						// none.
						if (!this.threadPool.isSaturated() && this.retryScheduled.compareAndSet(false, true)) {
							// Schedule queue processing
							ThreadPool pool = this.threadPool;
							synchronized (pool.idleThreads) {
								if (!pool.shutdown) {
									HandlerThread thread;
									if (pool.threads.size() > 0) {
										thread = pool.threads.get(0);
									} else {
										thread = pool.createThread();
									}
									if (thread == null) {
										this.retryScheduled.set(false);
										throw new PoolExhaustedException();
									}
									Handler handler = pool.handlers.get(thread);
									pool.attach(this.retryTask, handler);
									handler.postDelayed(this.retryTask, 1000);
								}
							}
							this.queue.add(resource);
						} else {
							this.queue.add(resource);
						}
						// The queue head has the smallest delay, so all that is left waits for the retry pass.
						break;
					}
				} catch (PoolExhaustedException e) {
					// The resource goes back into the queue, to be started on a later pass.
					this.queue.add(resource);
				}
			}
		}
	}

	// ---------------------------------------------------------------------------

	@Override
	public final void onDownloadComplete(QueueEntry entry) {
		this.removeActive(entry);

		Resource resource = entry.resource;
		Resource.Listener listener = resource.listener;
		if (listener != null) {
			listener.onResourceCached(resource);
		}

		this.processQueue();
	}

	@Override
	public final void onDownloadFailed(QueueEntry entry, int attempt, boolean isServerError, boolean mayRetry) {
		this.removeActive(entry);

		Resource resource = entry.resource;
		Resource.Listener listener = resource.listener;
		// Failure is final when retry is not allowed or the attempts reach maxAttempts. With
		// maxAttempts 3, the third failure notifies the listener.
		if (!mayRetry || (attempt >= resource.maxAttempts)) {
			// Notify error
			if (listener != null) {
				listener.onResourceCachingFailed(resource);
			}
			this.processQueue();
			return;
		}

		// Delay the next attempt
		resource.retryDelay = StreamUtil.computeRetryDelay(attempt, isServerError);
		// Both values are set before the resource is requeued, so the queue's delay ordering sees
		// them on insertion.
		resource.lastRetry = System.currentTimeMillis();

		// Requeue with updated delay time
		synchronized (this.queue) {
			this.queue.add(resource);
		}

		this.processQueue();
	}

	@Override
	public final void onDownloadCancelled(QueueEntry entry) {
		// Cancelled downloads are neither retried nor followed by a processQueue call.
		this.removeActive(entry);

		Resource resource = entry.resource;
		Resource.Listener listener = resource.listener;
		if (listener != null) {
			listener.onResourceCancelled(resource);
		}
	}

	// ---------------------------------------------------------------------------

	/**
	 * Compares resources using its retry delay and order. First delays are compared (sort in crescent direction).
	 * Then priorities. And if neither delay nor priorities can be used for detecting greater resource,
	 * enqueue orders are used.
	 */
	static final class ResourceComparator implements Comparator {

		/**
		 * Smaller delay first. If delays are equal, higher priority first. If priorities are equal
		 * too, higher order first. It never returns 0, so no two resources tie.
		 */
		@Override
		public final int compare(Object o1, Object o2) {
			Resource r1 = (Resource) o1;
			Resource r2 = (Resource) o2;

			long d1 = r1.getDelay();
			long d2 = r2.getDelay();

			if (d1 > d2) {
				return 1;
			} else if (d1 < d2) {
				return -1;
			} else { // Priorities are compared only if delays are equals.
				if (r1.priority == r2.priority) {
					// If priority is the same so we compare order
					if (r1.order > r2.order) {
						return -1;
					} else {
						return 1;
					}
				} else { // Greater priority goes first.
					if (r1.priority >= r2.priority) {
						return -1;
					} else {
						return 1;
					}
				}
			}
		}

	}

}
