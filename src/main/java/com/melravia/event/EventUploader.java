/*
 * Keeps event lines in an app-private log file and uploads the oldest ones in batches of at most
 * 50 through a PlatformRequest. init must run first, because it sets the context, the sender, the
 * pending-line counter and the log file that every other method relies on. flush appends one line,
 * raises the counter and then calls uploadIfDue, which sends only when more than 30 minutes have
 * passed since the time stored under LOG_SEND_TIME and no batch is in flight. When the shared
 * callback reports success it rewrites the file without the lines sent, clears the sending flag
 * and stores the new time; cancel or failure only clears the flag, so the same head lines are sent
 * again at the next due check.
 */
package com.melravia.event;

import android.content.Context;

import com.melravia.http.Callback;
import com.melravia.http.PrefsStore;
import com.melravia.payload.PlatformRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventUploader {

    private static final String TAG = "EventUpload";
    private static final int RETRY_LIMIT = 8;
    /**
     * Upper bound on lines per upload; it also sizes the array handed to the sender.
     */
    private static final int BATCH_SIZE = 50;
    /**
     * Count of logged lines not yet confirmed as sent. It stays null until init runs, which
     * uploadIfDue checks before reading it.
     */
    private static AtomicInteger pendingLineCount;
    private static String logPath = "";
    private static String tempLogPath = "";
    private static Context context = null;
    private static PlatformRequest sender = null;
    private static HashMap<String, Long> lastSendTimes = new HashMap<>();
    private static File logFile = null;
    private static FileWriter logWriter = null;
    /**
     * True from the moment a batch is handed to the sender until one of the callback methods
     * clears it, so a second upload cannot start while one is in flight.
     */
    private static boolean sending = false;
    private static boolean initialized = false;
    private static String appId = "";
    /**
     * Shared by every upload. onSuccess casts its result to Integer and drops that many lines from
     * the head of the log, so whatever the sender reports as the result must be the number of
     * lines it sent.
     */
    private static Callback sendCallback = new Callback() {
        @Override
        public final void onStart() {
        }

        @Override
        public final void onSuccess(Object result) {
            discardSentLines(((Integer) result).intValue());
            sending = false;
            // The time is stored only after a success, so the next upload waits a full 30 minutes
            // from here.
            PrefsStore.putLong(context, "LOG_SEND_TIME", System.currentTimeMillis());
        }

        @Override
        public final void onCancel() {
            // No time is stored, so the next due check may resend the same batch at once.
            sending = false;
        }

        @Override
        public final void onFailure() {
            sending = false;
        }
    };

    /**
     * Appends one event line to the log and uploads when due.
     */
    public static synchronized void flush(String line) {
        try {
            // Opened lazily in append mode. Before init, logFile is null, opening fails, the
            // exception is swallowed and the line is not written.
            if (logWriter == null) {
                logWriter = new FileWriter(logFile, true);
            }
            logWriter.append(line);
            logWriter.append("\n");
            // Flushed after each line so that the separate reader in uploadIfDue sees it.
            logWriter.flush();
            pendingLineCount.incrementAndGet();
        } catch (Exception e) {
        }
        // Outside the try, so the due check runs even when the write failed.
        uploadIfDue();
    }

    // Closes the writer, so the next flush opens the log file that stands now.
    private static synchronized void reset() {
        try {
            if (logWriter != null) {
                logWriter.close();
            }
        } catch (Exception e) {
        }
        // Cleared even when close throws, so the next flush always opens a fresh writer.
        logWriter = null;
    }

    /**
     * Returns false for a null context or when building the log file throws an Exception; an Error
     * is swallowed and still yields true.
     */
    public static boolean init(Context ctx, String id) {
        if (ctx == null) {
            return false;
        }
        appId = id;
        context = ctx;
        // The sender and the counter are built only once. A later init replaces appId and context
        // but keeps the first sender.
        if (sender == null) {
            sender = new PlatformRequest(context, appId);
        }
        if (pendingLineCount == null) {
            // Starts at zero in each process even if the file already holds lines, so those lines
            // wait until a new flush raises the count above zero and then go out first, since
            // batches are read from the file head.
            pendingLineCount = new AtomicInteger(0);
        }
        try {
            logPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator + "magich5module_event_log";
            tempLogPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator + "magich5module_event_temp_log";
            // Only the first init creates the File; later calls recompute the paths but keep this
            // object.
            if (logFile == null) {
                logFile = new File(logPath);
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            }
            uploadIfDue();
        } catch (Exception e) {
            return false;
        } catch (OutOfMemoryError | StackOverflowError e2) {
            System.gc();
        } catch (Error e3) {
        }
        return true;
    }

    // Rewrites the log file without its first `count` lines.
    private static synchronized void discardSentLines(int count) {
        // Counts the lines read so far; after the loop it equals the number of lines in the file.
        int index = 0;
        try {
            File tempFile = new File(tempLogPath);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            FileWriter writer = new FileWriter(tempFile);
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    int lineNumber = index + 1;
                    // lineNumber is the 1-based line number. With count 50, lines 1–50 are skipped and
                    // line 51 onward is copied.
                    if (lineNumber > count) {
                        writer.append(line);
                        writer.append("\n");
                    }
                    index = lineNumber;
                } else {
                    writer.flush();
                    writer.close();
                    reader.close();
                    // Example: the file holds 70 lines and 50 were sent, so the counter becomes
                    // 20. If the file holds fewer lines than count, the result is clamped to 0.
                    pendingLineCount.set(Math.max(0, index - count));
                    // The writer is closed before the file is replaced, so the next flush opens
                    // the renamed file rather than keeping a handle to the deleted one.
                    reset();
                    logFile.delete();
                    tempFile.renameTo(logFile);
                    return;
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError | StackOverflowError e2) {
            System.gc();
        } catch (Error e3) {
        } catch (Throwable th) {
        }
    }

    public static void uploadIfDue() {
        if (context != null) {
            // The default of 0 makes the very first check due.
            long lastUpload = PrefsStore.getLong(context, "LOG_SEND_TIME", 0L);
            // Upload at most once every 30 minutes.
            if (System.currentTimeMillis() - lastUpload > 1800000 && !sending) {
                if (sender == null) {
                    sender = new PlatformRequest(context, appId);
                }
                // Rechecks the flag and requires at least one pending line, so an empty log never
                // triggers a request.
                if (!sending && pendingLineCount != null && pendingLineCount.get() > 0) {
                    sending = true;
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(logFile));
                        int count = 0;
                        // Always 50 slots. With 12 lines in the file, slots 0 to 11 are filled,
                        // the rest stay null, and resultCode carries the real count of 12.
                        String[] logBatch = new String[BATCH_SIZE];
                        while (count < BATCH_SIZE) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            logBatch[count] = line;
                            count++;
                        }
                        reader.close();
                        sender.logs = logBatch;
                        sender.resultCode = count;
                        sender.callback = sendCallback;
                        // Returns at once, because the request runs as a task on TaskExecutor;
                        // sending stays true until a callback clears it.
                        sender.execute();
                    } catch (Exception e) {
                    } catch (OutOfMemoryError | StackOverflowError e2) {
                        System.gc();
                    } catch (Error e3) {
                    }
                }
            }
        }
    }

}
