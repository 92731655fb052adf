/*
 * Downloads one queued resource on a pool thread. runTask calls download, which counts the
 * attempt, picks the file or HTTP path by URL prefix and reports the outcome to the entry's
 * callback as complete, cancelled or failed. Both paths stream into a temporary file, then delete
 * the cache file and rename the temporary file onto it. A cancel flag is checked before every
 * read. Failures are classified so that DownloadQueue can choose between requeueing with a retry
 * delay and giving up.
 */
package com.bribetra.sdk.core.download;

import android.content.Context;

import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.core.thread.Task;
import com.bribetra.sdk.model.resource.Resource;
import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.CacheFiles;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.StreamUtil;
import com.safedk.android.internal.partials.BribeTraFilesBridge;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a single queued resource
 */
public final class ResourceDownloadTask extends Task {

	private QueueEntry entry = null;

	public ResourceDownloadTask(QueueEntry entry) {
		super();

		this.entry = entry;
	}

	/**
	 * cancelPending runs before the callback, as on every path out of download. DownloadQueue
	 * gives up when mayRetry is false or the attempt count has reached maxAttempts; otherwise it
	 * requeues the resource with a computed retry delay.
	 */
	private void reportFailure(int attempt, boolean isServerError, boolean mayRetry) {
		this.cancelPending();
		this.entry.callback.onDownloadFailed(this.entry, attempt, isServerError, mayRetry);
	}

	// ---------------------------------------------------------------------------

	private static boolean downloadFromFile(Resource resource) throws IOException {
		// A false return is reported as a cancellation, not a failure, so a resource cancelled
		// before starting never counts as failed.
		if (resource.cancelled.get()) {
			return false;
		}

		boolean error = false;

		Context context = ContextProvider.getContext();

		File cacheResourceFile = resource.file;

		File tempResourceFile = null;

		OutputStream out = null;
		InputStream in = null;
		try {
			// Writing to a temporary file means the cache file is never replaced by a partly read
			// stream unless cancellation later deletes it.
			tempResourceFile = CacheFiles.createTempFile(context);

			URL url = new URL(resource.url);
			URLConnection conn = BribeTraNetworkBridge.urlOpenConnection(url);
			in = BribeTraNetworkBridge.urlConnectionGetInputStream(conn);

			out = BribeTraFilesBridge.fileOutputStreamCtor(tempResourceFile.getAbsolutePath());

			byte[] buf = new byte[8192];
			int len;

			// The cancel flag is tested before each read, so a cancel stops the copy after at most
			// one more 8192-byte chunk.
			while (!resource.cancelled.get() && ((len = in.read(buf)) != -1)) {
				out.write(buf, 0, len);
			}

			out.close();

			// Now store the file on the cache
			BribeTraFilesBridge.fileDelete(cacheResourceFile);
			// The rename also runs after a cancel, because the loop simply exits. The check
			// further down then deletes the renamed cache file.
			BribeTraFilesBridge.fileRenameTo(tempResourceFile, cacheResourceFile);

			if (!resource.isLoaded()) {
				// Mark the resource as loaded
				resource.markLoaded();
			}
		} catch (InterruptedIOException e) {
			// Read timeouts and other interrupted reads end as a cancellation, not a retry. Any
			// other IOException propagates to download, which reports a retryable failure.
			error = true;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable e) {
					// Ignore
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					// Ignore
				}
			}

			// After a successful rename the temporary path no longer exists. This delete covers
			// the paths where the rename was never reached.
			if (tempResourceFile != null) {
				BribeTraFilesBridge.fileDelete(tempResourceFile);
			}
		}

		if (resource.cancelled.get() || error) {
			// The download has been cancelled or interrupted
			BribeTraFilesBridge.fileDelete(cacheResourceFile);
		} else {
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------------------

	private static boolean downloadFromHttp(Resource resource) throws HttpClientException, HttpServerException, IOException {
		if (resource.cancelled.get()) {
			return false;
		}

		boolean error = false;

		Context context = ContextProvider.getContext();

		File cacheResourceFile = resource.file;
		File tempResourceFile = null;

		OutputStream out = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			tempResourceFile = CacheFiles.createTempFile(context);

			URL url = new URL(resource.url);
			// A URL without the file prefix is cast to HttpURLConnection. If the cast fails,
			// download's Throwable handler reports a failure that cannot be retried.
			conn = (HttpURLConnection) BribeTraNetworkBridge.urlOpenConnection(url);
			if (resource.userAgent != null) {
				conn.setRequestProperty("User-Agent", resource.userAgent);
			}
			if (resource.connectTimeout != null) {
				conn.setConnectTimeout(resource.connectTimeout);
			}
			if (resource.readTimeout != null) {
				conn.setReadTimeout(resource.readTimeout);
			}
			int code = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(conn);

			if (code == HttpURLConnection.HTTP_OK) {
				in = StreamUtil.getInputStream(conn);
				out = BribeTraFilesBridge.fileOutputStreamCtor(tempResourceFile.getAbsolutePath());

				// This loop uses a 1024-byte buffer, so a cancel stops the copy within one
				// kilobyte.
				byte[] buf = new byte[1024];
				int len;

				while (!resource.cancelled.get() && ((len = in.read(buf)) != -1)) {
					out.write(buf, 0, len);
				}

				out.close();

				// Now store the file on the cache
				BribeTraFilesBridge.fileDelete(cacheResourceFile);
				BribeTraFilesBridge.fileRenameTo(tempResourceFile, cacheResourceFile);

				if (!resource.isLoaded()) {
					// Mark the resource as loaded
					resource.markLoaded();
				}
			}

			// A 4xx code becomes a client error with no retry; for example, 404 ends in
			// onResourceCachingFailed on the first attempt. A code of 500 or above becomes a
			// server error that may be retried.
			if (code >= 400 && code < 500) {
				throw new HttpClientException(code);
			} else if (code >= 500) {
				throw new HttpServerException("Server Error : " + code);
			}
		} catch (InterruptedIOException e) {
			error = true;
		} finally {
			// The connection is disconnected here, but the input stream is not closed explicitly
			// on this path.
			if (conn != null) {
				BribeTraNetworkBridge.httpUrlConnectionDisconnect(conn);
			}

			if (tempResourceFile != null) {
				BribeTraFilesBridge.fileDelete(tempResourceFile);
			}

			try {
				if (out != null) {
					out.close();
				}
			} catch (Throwable e) {
				// Ignore
			}
		}

		if (resource.cancelled.get() || error) {
			// The download has been cancelled or interrupted
			BribeTraFilesBridge.fileDelete(cacheResourceFile);
		} else {
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------------------

	/**
	 * Retrieves the resource from its source and saves it in the resource's cache file
	 *
	 * @return true if the resource was downloaded, else false
	 */
	private boolean download() {
		Resource resource = this.entry.resource;

		// The value stays at -1 only if incrementing the counter itself throws. A first run
		// normally reports attempt 1.
		int attempt = -1;
		boolean result = false;
		try {
			try {
				attempt = resource.attempts.incrementAndGet();
				AdLog.debug("Start downloading resource '%s'. Try: %d. Url: %s", resource.getDisplayName(), attempt, resource.url);

				if (resource.url.startsWith("file://")) {
					result = ResourceDownloadTask.downloadFromFile(resource);
				} else {
					result = ResourceDownloadTask.downloadFromHttp(resource);
				}

				if (result) {
					AdLog.debug("Resource '%s' downloaded. Url: %s", resource.getDisplayName(), resource.url);

					this.cancelPending();
					this.entry.callback.onDownloadComplete(this.entry);
				} else {
					this.cancelPending();
					this.entry.callback.onDownloadCancelled(this.entry);
				}
			} catch (HttpClientException e) {
				AdLog.error("Download failed due to client error. Http error code: %s. Url: %s", e.getMessage(), resource.url);

				this.reportFailure(attempt, false, false);
			} catch (HttpServerException e) {
				AdLog.error("Download failed due to server error. Http error code: %s. Url: %s", e.getMessage(), resource.url);

				this.reportFailure(attempt, true, true);
			} catch (IOException e) {
				AdLog.error("Download failed. IOException: %s - %s. Url: %s", e.getClass().getName(), e.getMessage(), resource.url);

				this.reportFailure(attempt, false, true);
			}
		} catch (Throwable e) {
			// This outer handler also catches exceptions thrown by the callbacks themselves. It
			// reports them as a failure that cannot be retried, after sending them to error
			// reporting.
			AdLog.error("Unexpected error while downloading. Url: %s.", resource.url, e);

			ErrorReportingHelper.report("ResourceDownloader.download", e);

			this.reportFailure(attempt, false, false);
		}

		return result;
	}

	// -------------------------------------------------------------------------

	@Override
	protected final void runTask() {
		this.download();
	}

}
