/*
 * Downloads an APK, or a patch file for delta updates, on its own thread over HTTP into a
 * temporary file, resuming after the bytes already on disk. The constructor picks the target file
 * and restores saved byte counts from DownloadService.downloadStates; run() then calls
 * downloadFile. downloadFile streams the data, checks the network and reports progress every 50
 * reads, and stops early once control is set through setControl. The control value then decides
 * whether progress is saved, the notification is removed, or the file is renamed, MD5-checked and
 * reported complete. IO failures retry after a delay, or hand off a continue intent when
 * pauseOnError is set.
 */
package com.mintegral.msdk.mtgdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.utils.MintegralLog;
import com.safedk.android.internal.partials.MintegralFilesBridge;
import com.safedk.android.internal.partials.MintegralNetworkBridge;
import com.safedk.android.internal.partials.MintegralNotificationsBridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask extends Thread {
	private static final String LOG_TAG = ApkDownloadTask.class
			.getSimpleName();
	/**
	 * Counts IO failures within one run; run() resets it to 0 and the IOException handler compares
	 * it with 3.
	 */
	private int repeatCount = 0;
	/**
	 * -1 means unknown; the constructor may overwrite both from saved progressInfo, and run()
	 * resumes only when downloadedBytes is above 0.
	 */
	private long downloadedBytes = -1;
	private long totalBytes = -1;
	/**
	 * Negative keeps the read loop going; after the loop, 1 and 2 each select their own branch.
	 */
	private int control = -1;
	private boolean useInternalStorage;
	private File apkFile;
	private int downloadId;
	Context context;
	private DownloadManager.DownloadRequest request;
	private DownloadService service;
	private NotificationManager notificationManager;
	private Handler handler;
	/**
	 * Shared by all tasks to hold back repeated pause toasts; a posted task resets it 1200 ms
	 * after a toast is queued.
	 */
	static Boolean toastShown = false;
	public ApkDownloadTask(DownloadService service,
			DownloadManager.DownloadRequest request, int downloadId, int repeatCount) {
		super();
		this.service = service;
		this.context = service.getService().getApplicationContext();
		this.request = request;
		this.repeatCount = repeatCount;
		notificationManager = (NotificationManager) service.getService()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		DownloadHelper.setNotificationManager(notificationManager);
		handler = new Handler(service.getService().getMainLooper());
		try {
			// Restores progress left by an earlier task, e.g. progressInfo {300000, 1000000, ...}
			// makes run() call downloadFile(true) with these totals.
			if (DownloadService.downloadStates.indexOfKey(downloadId) >= 0) {
				long[] downloadNotificationInfoArray = DownloadService.downloadStates.get(downloadId).progressInfo;
				if (downloadNotificationInfoArray != null && downloadNotificationInfoArray.length > 1) {
					downloadedBytes = downloadNotificationInfoArray[0];
					totalBytes = downloadNotificationInfoArray[1];
				}
			}
			this.downloadId = downloadId;
			// One-element array used as an out parameter, through which getDownloadDir reports
			// whether it chose internal storage.
			boolean[] storage = new boolean[1];
			apkFile = DownloadUtils.getDownloadDir("/apk", context,
					storage);
			useInternalStorage = storage[0];
			String fileName;
			// A name "foo" becomes "foo.apk.tmp", or the MD5 of the URL is used when no name is
			// given; for delta updates the result is "foo.patch.tmp". The .tmp suffix is removed
			// only after a finished download.
			if (this.request.fileName != null)
				fileName = this.request.fileName + ".apk.tmp";
			else
				fileName = DownloadUtils.md5(this.request.url) + ".apk.tmp";
			if (request.type.equalsIgnoreCase("delta_update")) {
				fileName = fileName.replace(".apk", ".patch");
			}
			apkFile = new File(apkFile, fileName);
		} catch (Exception e) {
			MintegralLog.c(LOG_TAG, e.getMessage(), e);
			service.onDownloadError(this.downloadId);
		}
	}
	@Override
	public void run() {
		repeatCount = 0;
		try {
			if (this.service != null) {
				this.service.onDownloadStart(downloadId);
			}
			// Resume mode is chosen only when saved progress exists, in which case the
			// constructor's totals are kept instead of recomputed from the response.
			downloadFile(downloadedBytes > 0);
			if (DownloadService.clients.size() <= 0) {
				service.getService().stopSelf();
			}
		} catch (Exception e) {
			if (MIntegralConstans.DEBUG) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			if (MIntegralConstans.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any value of 0 or more ends the read loop before the next chunk is read.
	 */
	public final void setControl(int control) {
		this.control = control;
	}

	private void downloadFile(boolean isContinue) {
		InputStream input = null;
		String fName = MintegralFilesBridge.fileGetName(this.apkFile);
		FileOutputStream output = null;
		try {
			// Append mode keeps bytes already in the .tmp file, so the Range request below
			// continues right after them.
			output = MintegralFilesBridge.fileOutputStreamCtor(this.apkFile,true);
			// Fall back to a file in the app's files directory when the target path is not usable
			if (!useInternalStorage && !DownloadUtils.isPathAvailable(this.apkFile.getAbsolutePath())) {
				output.close();
				output = MintegralFilesBridge.contextOpenFileOutput(context, fName, Context.MODE_APPEND);
				// apkFile is repointed so the later length checks, rename and MD5 all use the
				// fallback file.
				this.apkFile = context.getFileStreamPath(fName);
			}
			DownloadTracker downloadTracker;
			boolean isDownloadSuccess = true;
			MintegralLog
					.a(LOG_TAG,
							String.format(
									"saveAPK: url = %1$15s\t|\tfilename = %2$15s",
									this.request.url,
									this.apkFile.getAbsolutePath()));
			URL url = new URL(this.request.url);
			File file = this.apkFile;
			HttpURLConnection connection = (HttpURLConnection) MintegralNetworkBridge.urlOpenConnection(url);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.addRequestProperty("Connection", "keep-alive");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			// Example: 250000 bytes on disk sends "Range: bytes=250000-", so the server returns
			// only the rest.
			if (MintegralFilesBridge.fileExists(file) && MintegralFilesBridge.fileLength(file) > 0) {
				MintegralLog.a(
						LOG_TAG,
						String.format(this.request.title
								+ " getFileLength: %1$15s",
								MintegralFilesBridge.fileLength(file)));
				connection.setRequestProperty("Range", "bytes="
						+ MintegralFilesBridge.fileLength(file)+ "-");
			}
			connection.setRequestMethod("GET");
			try{
				MintegralNetworkBridge.urlConnectionConnect(connection);
			}catch(FileNotFoundException e){
				MintegralFilesBridge.fileDelete(this.apkFile);
			}
			input = MintegralNetworkBridge.urlConnectionGetInputStream(connection);
			if (!isContinue) {
				this.downloadedBytes = 0;
				if (MintegralFilesBridge.fileExists(apkFile) && MintegralFilesBridge.fileLength(apkFile) > 0) {
					this.downloadedBytes += MintegralFilesBridge.fileLength(apkFile);
				}
				// The total is the on-disk length plus the Content-Length of the ranged reply:
				// 250000 on disk and 750000 remaining gives 1000000.
				this.totalBytes = this.downloadedBytes + connection.getContentLength();
				MintegralLog.a(LOG_TAG,
						String.format("getFileLength: %1$15s",
								this.downloadedBytes));
				MintegralLog
						.a(LOG_TAG,
								String.format(
										"getConnectionLength: %1$15s",
										connection.getContentLength()));
				MintegralLog
						.a(LOG_TAG,
								String.format("getContentLength: %1$15s",
										this.totalBytes));
			}
			byte[] data = new byte[4096];
			int percentage;
			int index = 0;
			int index1 = 0;
			MintegralLog.a(LOG_TAG, request.title + "saveAPK getContentLength " + String.valueOf(this.totalBytes));
			int percentage2 = 0;
			downloadTracker = DownloadTracker.getInstance(context);
			downloadTracker.onStart(request.type,request.url);
			// Reads 4096-byte chunks until the stream ends, a read returns 0, or control is set.
			while (control < 0 && (index = input.read(data)) > 0) {
				MintegralFilesBridge.fileOutputStreamWrite(output,data, 0, index);
				downloadedBytes += index;
				// Checks and reporting run on the 1st, 51st, 101st chunk and so on, about every
				// 200 KB.
				if (index1++ % 50 == 0) {
					if (!DownloadUtils.isNetworkAvailable(context)) {
						// Lost network ends the loop as a failure without throwing, so the retry
						// path is not taken.
						isDownloadSuccess = false;
						break;
					}
					if (!DownloadUtils.isWifiConnected(context) && request.wifiOnly) {
						MintegralLog.d(LOG_TAG, "no wifi");
						// Thrown so the IOException handler counts it as a retryable failure.
						throw new IOException("no wifi");
					}
					if (totalBytes != 0) {
						// Example: 400000 of 1000000 gives 40; a value below 0 or above 100 is
						// reported as 99. With totalBytes 0 the previous value is reused.
						percentage2 = (int) (downloadedBytes * 100F / totalBytes);
						if (percentage2 < 0 || percentage2 > 100) {
							percentage2 = 99;
						}
					}
					percentage = percentage2;
					if (this.service != null) {
						this.service.onDownloadProgress(this.downloadId,
								percentage);
					}
					try {
						if(DownloadService.clients.get(request) != null){
							DownloadService.clients.get(request).send(
								Message.obtain(null, 3,
										percentage, 0));
						}
					} catch (DeadObjectException e) {
						MintegralLog
								.d(LOG_TAG,
										String
												.format(
														"Service Client for downloading %1$15s is dead. Removing messenger from the service",
														request.title));
						// A null entry makes the null check above skip this client on later
						// chunks.
						DownloadService.clients.put(request,null);
					}
					downloadTracker.onProgress(request.type, request.url, percentage);
				}
			}
			input.close();
			output.close();
			DownloadUtils tracker = service.getDownloadUtils();
			// Saving bytes, total and repeat count into the shared state lets a later task built
			// with this downloadId resume from them.
			if (this.control == 1) {
				DownloadUtils.DownloadState downloadState = DownloadService.downloadStates
						.get(this.downloadId);
				if (downloadState != null) {
					downloadState.progressInfo[0] = downloadedBytes;
					downloadState.progressInfo[1] = totalBytes;
					downloadState.progressInfo[2] = repeatCount;
				}
			} else if (this.control == 2) {
				// Removes the notification and leaves the .tmp file on disk.
				MintegralNotificationsBridge.notificationManagerCancel(notificationManager, downloadId);
			} else {
				if (!isDownloadSuccess) {
					MintegralLog.d(LOG_TAG, "Download Fail repeat count="+ repeatCount);
					DownloadService.clients.get(request)
							.send(Message.obtain(null, 5, 0, 0));
					tracker.cancelDownload(this.context, this.downloadId);
					reportError(new Exception("Download Fail repeat count="+ repeatCount));
					return;
				}
				// Strips ".tmp", e.g. "foo.apk.tmp" becomes "foo.apk"; absolutePath names this new
				// path.
				File rename = new File(apkFile.getParent(), MintegralFilesBridge.fileGetName(apkFile).replace(".tmp", ""));
				MintegralFilesBridge.fileRenameTo(apkFile, rename);
				String absolutePath = rename.getAbsolutePath();
				MintegralLog.a(LOG_TAG,"itemMd5 " + request.md5);
				MintegralLog.a(LOG_TAG,"fileMd5 " + DownloadUtils.fileMd5(rename));
				// The check runs only when the request carries an MD5, and the comparison ignores
				// case.
				if (this.request.md5 != null
						&& !this.request.md5
								.equalsIgnoreCase(DownloadUtils.fileMd5(rename))) {
					// For a patch, a mismatch still falls through to onDownloadComplete; the
					// client gets a message with what 5, arg1 3, arg2 downloadId and the file path
					// in a Bundle.
					if (request.type.equalsIgnoreCase("delta_update")) {
						MintegralNotificationsBridge.notificationManagerCancel(notificationManager, downloadId);
						Bundle bundle = new Bundle();
						bundle.putString("filename", absolutePath);
						Message message = Message.obtain();
						message.what = 5;
						message.arg1 = 3;
						message.arg2 = downloadId;
						message.setData(bundle);
						try{
							if(DownloadService.clients.get(request) != null){
								DownloadService.clients.get(request).send(message);
							}
							service.getDownloadUtils().cancelDownload(this.context, this.downloadId);
						}catch(RemoteException e){
							service.getDownloadUtils().cancelDownload(this.context, this.downloadId);
						}
					} else {
						DownloadService.clients.get(request)
								.send(Message.obtain(null, 5, 0, 0));
						service.getDownloadUtils().cancelDownload(this.context, this.downloadId);
						// For a full APK the mismatch ends the download; a failure notification is
						// posted unless the request is silent.
						if (!this.request.silent) {
							PendingIntent pendingIntent = PendingIntent
									.getActivity(this.context, 0, new Intent(),
											PendingIntent.FLAG_IMMUTABLE);
							Notification notification = DownloadUtils.buildNotification(
									this.context, DownloadStrings.downloadFailed,
									pendingIntent);
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							MintegralNotificationsBridge.notificationManagerNotify(notificationManager, downloadId, notification);
						}
						reportError(new Exception("Download Fail md5 mismatch"));
						return;
					}
				}

				if (this.service != null) {
					this.service.onDownloadComplete(this.downloadId, absolutePath);
				}
			}
		} catch (IOException e) {
			MintegralLog.d(LOG_TAG, "下载发生错误。");
			// Counts 1 to 3 retry and count 4 fails for good, giving at most four attempts per run
			// unless pauseOnError is set.
			this.repeatCount = (this.repeatCount + 1);
			if (this.repeatCount > 3 && !this.request.pauseOnError) {
				try {
					MintegralLog.a(LOG_TAG, "Download Fail out of max repeat count");
					DownloadService.clients.get(request)
							.send(Message.obtain(null, 5, 0, 0));
				} catch (RemoteException e1) {
					e1.printStackTrace();
				} finally {
					service.getDownloadUtils().cancelDownload(this.context, this.downloadId);
					reportError(e);
					this.handler.post(new Runnable() {
						public final void run() {
							Toast.makeText(context,
									DownloadStrings.downloadFailed,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {
				MintegralLog
						.a(LOG_TAG,
								"wait for repeating Test network repeat count="
										+ this.repeatCount);
				try {
					if (!request.pauseOnError) {
						// Waits 8 s and recurses; resume mode is used only if a total was known,
						// otherwise lengths are recomputed from the file and the response.
						Thread.sleep(8000);
						if (totalBytes < 1) {
							downloadFile(false);
						} else {
							downloadFile(true);
						}
					} else {
						// With pauseOnError, progress is saved and a "continue" action is sent to
						// DownloadService instead of retrying on this thread.
						DownloadUtils.DownloadState downloadState = DownloadService.downloadStates.get(downloadId);
						downloadState.progressInfo[0] = downloadedBytes;
						downloadState.progressInfo[1] = totalBytes;
						downloadState.progressInfo[2] = repeatCount;
						String action = DownloadHelper.buildAction(downloadId, "continue");
						Intent intent = new Intent(context,
								DownloadService.class);
						intent.putExtra(
								"com.mintegral.msdk.broadcast.download.msg",
								action);
						service.getDownloadUtils().sendIntent(this.service, intent);
						final String toastMsg = DownloadStrings.downloadPaused;
						// Only the first task to get here within the 1200 ms window posts the
						// paused toast.
						synchronized (toastShown) {
							if (!toastShown) {
								MintegralLog.a(LOG_TAG, "show single toast.[" + toastMsg + "]");
								toastShown = true;
								this.handler.post(new Runnable() {
									public void run() {
										Toast.makeText(context, toastMsg,
												Toast.LENGTH_LONG).show();
									}
								});
								this.handler.postDelayed(new Runnable() {
									public void run() {
										toastShown = false;
									}
								}, 1200);
							}
						}
						MintegralLog.a(LOG_TAG, "changed play state button on op-notification.");
					}
				} catch (InterruptedException sleepException) {
					this.reportError(sleepException);
					service.getDownloadUtils().cancelDownload(this.context, this.downloadId);
				}
			}
		}catch (Exception e) {
				service.getDownloadUtils().cancelDownload(this.context, this.downloadId);
				MintegralLog.d(LOG_TAG, "Download failed.");
		}finally {
			// Closes both streams on every exit path, and closes output even if closing input
			// throws.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Logs the message and tells the service the download failed; every permanent failure path
	 * except the generic Exception handler goes through here.
	 */
	private void reportError(Exception excep) {
		MintegralLog.d(LOG_TAG, "can not install. " + excep.getMessage());
		if (this.service != null)
			this.service.onDownloadError(this.downloadId);
	}
}
