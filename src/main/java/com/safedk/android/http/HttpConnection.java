/*
 * Wraps an HttpURLConnection, passing configuration and stream calls straight through while
 * reporting requests to NetworkBridge.monitorRequest with a start time, URL and the "com.safedk"
 * tag. connect() and getResponseCode() are the two reporting points. getResponseCode reads the
 * connection's "connected" field by reflection first, so a request already reported by connect is
 * not reported twice.
 */
package com.safedk.android.http;

import com.safedk.android.SafeDK;
import com.safedk.android.internal.partials.NetworkBridge;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReflectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnection {
    private static final String TAG = HttpConnection.class.getSimpleName();
    private static final String PROTOCOL_HTTP = "http";
    private HttpURLConnection connection;

    public HttpConnection(URLConnection connection){
        // Throws ClassCastException if the given connection is not an HTTP connection.
        this.connection = (HttpURLConnection) connection;
    }

    public void setUseCaches(boolean useCaches) {connection.setUseCaches(useCaches);}

    public void setRequestMethod(String method) throws ProtocolException {connection.setRequestMethod(method);}

    public void setRequestProperty(String field, String newValue) {connection.setRequestProperty(field, newValue);}

    public void setDoOutput(boolean doOutput) {connection.setDoOutput(doOutput);}

    public OutputStream getOutputStream() throws IOException {return connection.getOutputStream();}

    public void setInstanceFollowRedirects(boolean followRedirects) {connection.setInstanceFollowRedirects(followRedirects);}

    public int getResponseCode() throws IOException{
        // The start time is taken before the call, so when no connect() came first, the reported
        // timing includes the implicit connect and the response wait.
        long startTime = System.currentTimeMillis();
        // only report when the connection was not already opened (and reported) by connect()
        boolean connected = (Boolean) ReflectionUtils.getFieldValue(connection, "connected");
        // HttpURLConnection connects on its own here if it is not yet connected, which is why the
        // earlier flag decides whether to report.
        int responseCode = connection.getResponseCode();
        if(!connected)
            NetworkBridge.monitorRequest("com.safedk", startTime, connection.getURL().toString(), PROTOCOL_HTTP);
        return  responseCode;
    }

    public URL getURL() {return connection.getURL();}

    public void addRequestProperty(String field, String newValue) {connection.addRequestProperty(field, newValue);}

    public void setConnectTimeout(int timeoutMillis) {connection.setConnectTimeout(timeoutMillis);}

    public void disconnect() {connection.disconnect();}

    public InputStream getInputStream() throws IOException {return connection.getInputStream();}

    public void connect() throws IOException {
        // Offline mode only logs an error and a stack trace; the connection still proceeds.
        if (SafeDK.getInstance().isOfflineMode()) {
            Logger.e(TAG, "SafeDK network activity in offline mode ");
            Logger.printStackTrace();
        }
        long startTime = System.currentTimeMillis();
        connection.connect();
        // Reported only after connect returns, so a connect that throws is not reported.
        NetworkBridge.monitorRequest("com.safedk", startTime, connection.getURL().toString(), PROTOCOL_HTTP);
    }

    public String getHeaderField(String key) {return connection.getHeaderField(key);}

    public InputStream getErrorStream() {return connection.getErrorStream();}

    public void setDoInput(boolean doInput) {connection.setDoInput(doInput);}

    public void setReadTimeout(int timeoutMillis) {connection.setReadTimeout(timeoutMillis);}
}
