/*
 * Base for POST requests that run off the calling thread: execute hands a task to TaskExecutor,
 * which calls onStart, opens the address from getUrl, adds the headers from getHeaders, writes the
 * bytes from getBody and reads the status code. On 200 the body is read, gunzipped when it is
 * marked and framed as gzip, passed to parseResponse, and the result goes to callback.onSuccess. A
 * 302 repeats the same POST at the Location address; other codes, timeouts and thrown errors end
 * in onCancel, and the cancelled flag, when seen, ends in onFailure. With callbackMode 1 every
 * callback method runs directly on the task's thread; any other mode posts each call through
 * H5Controller.postToMain.
 */
package com.melravia.http;

import com.melravia.h5.H5Controller;
import com.melravia.thread.Task;
import com.melravia.thread.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public abstract class HttpTask {
    /**
     * A prefix test, so it matches both http and https addresses.
     */
    private static final String HTTP_SCHEME = "http";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;
    /**
     * The default mode equals MODE_MAIN_THREAD, and under it callbacks are invoked directly on the
     * thread that runs the task.
     */
    public static final int MODE_MAIN_THREAD = 1;
    public static final int MODE_WORKER_THREAD = 2;
    /**
     * May be null; every notify path checks it before use.
     */
    public Callback callback;
    protected int callbackMode = 1;
    /**
     * Cleared by execute and set only by cancel. It is read before connecting and again after the
     * status code arrives.
     */
    protected boolean cancelled;

    protected abstract Object parseResponse(String str);

    private static Callback getCallback(HttpTask httpTask) {
        return httpTask.callback;
    }

    private void setCallbackMode(int mode) {
        this.callbackMode = mode;
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void execute() {
        // Reset first so that an earlier cancel does not stop this run.
        cancelled = false;
        TaskExecutor.getInstance().execute(new Task() {

            @Override
            public final void runTask() {
                String message;
                message = "http connect error (unknow)";
                try {
                    if (HttpTask.this.callback != null && HttpTask.this.callbackMode != 1) {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                                HttpTask.this.callback.onStart();
                            }
                        });
                    } else if (HttpTask.this.callback != null) {
                        HttpTask.this.callback.onStart();
                    }
                    sendRequest(HttpTask.this.getUrl());
                } catch (OutOfMemoryError | StackOverflowError e) {
                    System.gc();
                    if (e.getMessage() != null) {
                        message = e.getMessage();
                    }
                    if (HttpTask.this.callback != null) {
                        if (HttpTask.this.callbackMode == 1) {
                            HttpTask.this.callback.onCancel();
                        } else {
                            H5Controller.getInstance().postToMain(new Runnable() {
                                @Override
                                public final void run() {
                                    HttpTask.this.callback.onCancel();
                                }
                            });
                        }
                    }
                } catch (Exception e2) {
                    String errorMessage = e2.getMessage();
                    if (errorMessage == null) {
                        errorMessage = message;
                    }
                    if (HttpTask.this.callback != null) {
                        if (HttpTask.this.callbackMode == 1) {
                            HttpTask.this.callback.onCancel();
                        } else {
                            H5Controller.getInstance().postToMain(new Runnable() {
                                @Override
                                public final void run() {
                                    HttpTask.this.callback.onCancel();
                                }
                            });
                        }
                    }
                }
            }

            // Performs one POST. It calls itself again for each 302 hop, and every outcome reaches
            // the callback through one of the three notify helpers.
            private void sendRequest(String url) {
                HttpURLConnection httpURLConnection = null;
                String message = "http connect error (unknow)";
                try {
                    URL url2 = new URL(url);
                    httpURLConnection = (HttpURLConnection) url2.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setUseCaches(false);
                    // The 302 case below follows with the same POST; the connection's own
                    // following would turn it into a GET without the body.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    Map<String, String> headers = HttpTask.this.getHeaders();
                    // A null or empty map adds no headers.
                    if (!(headers == null || headers.size() <= 0)) {
                        for (String str : headers.keySet()) {
                            httpURLConnection.addRequestProperty(str, headers.get(str));
                        }
                    }
                    // A cancel that lands before connecting reports onFailure, not onCancel, and
                    // opens no socket.
                    if (HttpTask.this.cancelled) {
                        notifyFailure();
                        return;
                    }
                    // Only the connect timeout is set, at 30,000 ms (30 s); a timeout while
                    // connecting is caught below as SocketTimeoutException.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.connect();
                    // getBody is asked for after connecting; a null body sends the POST with no
                    // payload.
                    byte[] body = HttpTask.this.getBody();
                    if (body != null) {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(body);
                        outputStream.flush();
                        outputStream.close();
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    switch (responseCode) {
                        case 200:
                            if (HttpTask.this.cancelled) {
                                notifyFailure();
                            } else {
                                // May return a gunzipping stream, or null when the input stream
                                // could not be opened; a null makes the read below throw, which
                                // ends in onCancel.
                                InputStream responseStream = HttpTask.getResponseStream(httpURLConnection);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] bArr = new byte[1024];
                                while (true) {
                                    int read = responseStream.read(bArr);
                                    if (read == -1) {
                                        break;
                                    }
                                    byteArrayOutputStream.write(bArr, 0, read);
                                }
                                byte[] byteArray = byteArrayOutputStream.toByteArray();
                                // Decoded with the platform's default charset.
                                String response = new String(byteArray);
                                responseStream.close();
                                byteArrayOutputStream.close();
                                httpURLConnection.getHeaderFields();
                                // Whatever parseResponse returns is handed to onSuccess unchanged.
                                notifySuccess(HttpTask.this.parseResponse(response));
                                System.gc();
                            }
                            break;
                        // Only 302 is followed here; 301, 303 and 307 fall to the default branch
                        // and report onCancel.
                        case 302:
                            if (!HttpTask.this.cancelled) {
                                String headerField = httpURLConnection.getHeaderField("Location");
                                // A 302 without a Location header ends with no callback at all.
                                if (headerField != null) {
                                    if (!headerField.startsWith(HttpTask.HTTP_SCHEME)) {
                                        headerField = new URL(url2, headerField).toString();
                                    }
                                    // Each hop is a nested call with its own connection, which
                                    // this frame's finally disconnects after the nested call
                                    // returns.
                                    sendRequest(headerField);
                                }
                            } else {
                                notifyFailure();
                            }
                            break;
                        default:
                            // Every other status, such as 404 or 500, ends here.
                            notifyCancel("http respond status code is " + String.valueOf(responseCode));
                            break;
                    }
                } catch (SocketTimeoutException e) {
                    notifyCancel("Connect timeout.");
                } catch (OutOfMemoryError e2) {
                    System.gc();
                    if (e2.getMessage() != null) {
                        message = e2.getMessage();
                    }
                    notifyCancel(message);
                } catch (StackOverflowError e3) {
                    System.gc();
                    if (e3.getMessage() != null) {
                        message = e3.getMessage();
                    }
                    notifyCancel(message);
                } catch (Error e4) {
                    System.gc();
                    if (e4.getMessage() != null) {
                        message = e4.getMessage();
                    }
                    notifyCancel(message);
                } catch (Exception e5) {
                    if (e5.getMessage() != null) {
                        message = e5.getMessage();
                    }
                    notifyCancel(message);
                } finally {
                    // Runs on every path, including the early return on cancel, so each hop's
                    // connection is released.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }

            // All three notify helpers share one rule: mode 1 calls the callback on this thread,
            // and any other mode posts the call through H5Controller.
            private void notifyCancel(String message) {
                if (HttpTask.this.callback != null) {
                    if (HttpTask.this.callbackMode == 1) {
                        HttpTask.this.callback.onCancel();
                    } else {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                                HttpTask.this.callback.onCancel();
                            }
                        });
                    }
                }
            }

            private void notifyFailure() {
                if (HttpTask.this.callback != null) {
                    if (HttpTask.this.callbackMode == 1) {
                        HttpTask.this.callback.onFailure();
                    } else {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                                HttpTask.this.callback.onFailure();
                            }
                        });
                    }
                }
            }

            // The result is final so that the posted Runnable can capture it.
            private void notifySuccess(final Object o) {
                if (HttpTask.this.callback != null) {
                    if (HttpTask.this.callbackMode == 1) {
                        HttpTask.this.callback.onSuccess(o);
                    } else {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                                HttpTask.this.callback.onSuccess(o);
                            }
                        });
                    }
                }
            }

        });
    }

    protected abstract Map<String, String> getHeaders();

    protected abstract byte[] getBody();

    /**
     * Read only by buildJsonBody in this class.
     */
    protected abstract Map<String, Object> getJsonParams();

    protected abstract int getPriority();

    protected abstract String getUrl();

    private void cancel() {
        this.cancelled = true;
    }

    protected abstract boolean isCompressed();

    /**
     * Copies the parameters into a new map, so a null map yields "{}". Each value is turned into
     * its String.valueOf form, so {count: 3} becomes {"count":"3"} and a null value becomes
     * "null". Key order follows HashMap iteration. Returns null if building the JSON throws an
     * Exception or runs out of memory.
     */
    protected String buildJsonBody() {
        HashMap<String, Object> tmpParams = new HashMap<>();
        if (getJsonParams() != null) {
            tmpParams.putAll(getJsonParams());
        }
        Set<String> keys = tmpParams.keySet();
        try {
            JSONObject jSONObject = new JSONObject();
            for (String str : keys) {
                jSONObject.put(str, String.valueOf(tmpParams.get(str)));
            }
            return jSONObject.toString();
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e2) {
            System.gc();
            return null;
        }
    }

    /**
     * Runs the same request steps as execute, with three differences: it does not reset cancelled,
     * never calls onStart, and in non-1 modes posts an empty Runnable instead.
     */
    private void dispatch() {
        TaskExecutor.getInstance().execute(new Task() {

            @Override
            public final void runTask() {
                String message;
                message = "http connect error (unknow)";
                try {
                    if (HttpTask.this.callback != null && HttpTask.this.callbackMode != 1) {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                            }
                        });
                    }
                    sendRequest(HttpTask.this.getUrl());
                } catch (OutOfMemoryError | StackOverflowError e) {
                    System.gc();
                    if (e.getMessage() != null) {
                        message = e.getMessage();
                    }
                    if (HttpTask.this.callback != null) {
                        if (HttpTask.this.callbackMode == 1) {
                            HttpTask.this.callback.onCancel();
                        } else {
                            H5Controller.getInstance().postToMain(new Runnable() {
                                @Override
                                public final void run() {
                                    HttpTask.this.callback.onCancel();
                                }
                            });
                        }
                    }
                } catch (Exception e2) {
                    String errorMessage = e2.getMessage();
                    if (errorMessage == null) {
                        errorMessage = message;
                    }
                    if (HttpTask.this.callback != null) {
                        if (HttpTask.this.callbackMode == 1) {
                            HttpTask.this.callback.onCancel();
                        } else {
                            H5Controller.getInstance().postToMain(new Runnable() {
                                @Override
                                public final void run() {
                                    HttpTask.this.callback.onCancel();
                                }
                            });
                        }
                    }
                }
            }

            // Same as execute's sendRequest except that the connection keeps its default redirect
            // following, so the 302 branch sees only redirects the connection does not follow
            // itself.
            private void sendRequest(String url) {
                HttpURLConnection httpURLConnection = null;
                String message = "http connect error (unknow)";
                try {
                    URL url2 = new URL(url);
                    httpURLConnection = (HttpURLConnection) url2.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setUseCaches(false);
                    Map<String, String> headers = HttpTask.this.getHeaders();
                    if (!(headers == null || headers.size() <= 0)) {
                        for (String str : headers.keySet()) {
                            httpURLConnection.addRequestProperty(str, headers.get(str));
                        }
                    }
                    // As in execute, a cancel before connecting reports onFailure.
                    if (HttpTask.this.cancelled) {
                        notifyFailure();
                        return;
                    }
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.connect();
                    byte[] body = HttpTask.this.getBody();
                    if (body != null) {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(body);
                        outputStream.flush();
                        outputStream.close();
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    switch (responseCode) {
                        case 200:
                            if (HttpTask.this.cancelled) {
                                notifyFailure();
                            } else {
                                InputStream responseStream = HttpTask.getResponseStream(httpURLConnection);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] bArr = new byte[1024];
                                while (true) {
                                    int read = responseStream.read(bArr);
                                    if (read == -1) {
                                        break;
                                    }
                                    byteArrayOutputStream.write(bArr, 0, read);
                                }
                                byte[] byteArray = byteArrayOutputStream.toByteArray();
                                String response = new String(byteArray);
                                responseStream.close();
                                byteArrayOutputStream.close();
                                httpURLConnection.getHeaderFields();
                                notifySuccess(HttpTask.this.parseResponse(response));
                                System.gc();
                            }
                            break;
                        // Reached only when the connection did not follow the redirect itself; it
                        // is then retried at Location with the same POST.
                        case 302:
                            if (!HttpTask.this.cancelled) {
                                String headerField = httpURLConnection.getHeaderField("Location");
                                if (headerField != null) {
                                    if (!headerField.startsWith(HttpTask.HTTP_SCHEME)) {
                                        headerField = new URL(url2, headerField).toString();
                                    }
                                    sendRequest(headerField);
                                }
                            } else {
                                notifyFailure();
                            }
                            break;
                        default:
                            notifyCancel("http respond status code is " + String.valueOf(responseCode));
                            break;
                    }
                } catch (SocketTimeoutException e) {
                    notifyCancel("Connect timeout.");
                } catch (OutOfMemoryError e2) {
                    System.gc();
                    if (e2.getMessage() != null) {
                        message = e2.getMessage();
                    }
                    notifyCancel(message);
                } catch (StackOverflowError e3) {
                    System.gc();
                    if (e3.getMessage() != null) {
                        message = e3.getMessage();
                    }
                    notifyCancel(message);
                } catch (Error e4) {
                    System.gc();
                    if (e4.getMessage() != null) {
                        message = e4.getMessage();
                    }
                    notifyCancel(message);
                } catch (Exception e5) {
                    if (e5.getMessage() != null) {
                        message = e5.getMessage();
                    }
                    notifyCancel(message);
                } finally {
                    // Releases each hop's connection on every path.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }

            private void notifyCancel(String message) {
                if (HttpTask.this.callback != null) {
                    if (HttpTask.this.callbackMode == 1) {
                        HttpTask.this.callback.onCancel();
                    } else {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                                HttpTask.this.callback.onCancel();
                            }
                        });
                    }
                }
            }

            private void notifyFailure() {
                if (HttpTask.this.callback != null) {
                    if (HttpTask.this.callbackMode == 1) {
                        HttpTask.this.callback.onFailure();
                    } else {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                                HttpTask.this.callback.onFailure();
                            }
                        });
                    }
                }
            }

            private void notifySuccess(final Object o) {
                if (HttpTask.this.callback != null) {
                    if (HttpTask.this.callbackMode == 1) {
                        HttpTask.this.callback.onSuccess(o);
                    } else {
                        H5Controller.getInstance().postToMain(new Runnable() {
                            @Override
                            public final void run() {
                                HttpTask.this.callback.onSuccess(o);
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * Returns null for null or empty input. Data is inflated in 256-byte chunks, and a decode
     * error is printed.
     */
    private static byte[] gunzip(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        int chunkSize = 256;
        try {
            GZIPInputStream ungzip = new GZIPInputStream(bin);
            byte[] buffer = new byte[chunkSize];

            while (true) {
                int n = ungzip.read(buffer);
                if (n < 0) {
                    break;
                }
                bao.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On corrupt input, the bytes inflated before the error are still returned.
        byte[] result = bao.toByteArray();
        try {
            bao.close();
            bin.close();
        } catch (Exception e4) {
        }
        return result;
    }

    /**
     * Returns null for null or empty text. The charset name is passed to String.getBytes, so an
     * unsupported name throws inside the try.
     */
    private static byte[] gzip(String data, String charset) {
        if (data == null || data.length() == 0) {
            return null;
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bao);
            gzip.write(data.getBytes(charset));
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure this holds whatever the gzip stream had already written, which may be an
        // incomplete gzip stream.
        byte[] result = bao.toByteArray();
        return result;
    }

    /**
     * Returns null for a null connection, or when getInputStream throws.
     */
    public static InputStream getResponseStream(HttpURLConnection connection) {
        if (connection == null) {
            return null;
        }
        InputStream stream = null;
        try {
            stream = connection.getInputStream();
        } catch (Exception e) {
        }
        // The gzip check runs only when the server labels the body gzip.
        if ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))) {
            try {
                byte[] headers = new byte[2];
                BufferedInputStream bif = new BufferedInputStream(stream);
                // mark and reset let the two leading bytes be inspected without consuming them, so
                // GZIPInputStream later still sees a complete header.
                bif.mark(2);
                int result = bif.read(headers);
                bif.reset();
                // Only unwrap when the body really starts with the gzip magic bytes.
                int headerData = ((headers[0] & 255) | (65280 & (headers[1] << 8))) & 65535;
                // The gzip magic bytes 0x1f, 0x8b combined low byte first give 0x8b1f = 35615. An
                // empty body, or a body that starts with anything else, is kept as plain data.
                if (result == -1 || headerData != 35615) {
                    // The buffered wrapper is kept, since after reset it still holds the two bytes
                    // that were inspected.
                    stream = bif;
                } else {
                    stream = new GZIPInputStream(bif);
                }
            } catch (Exception e2) {
            }
        }
        return stream;
    }
}
