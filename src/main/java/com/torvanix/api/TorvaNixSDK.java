package com.torvanix.api;

import android.content.Context;
import android.net.Uri;

import com.jc.jinchanlib.common.task.TaskManager;
import com.torvanix.core.common.SdkContext;

/**
 * The SDK's entry: init checks the app's id and key with the TorvaNix server and tells the
 * listener, on the main thread.
 */
public class TorvaNixSDK {
    /**
     * Static methods only.
     */
    private TorvaNixSDK() {
    }

    public static void init(Context context, final String appId, final String appKey, final TorvaNixSDKInitListener listener) {
        final SdkContext sdk = SdkContext.getInstance();
        // Context and credentials are stored on the caller's thread before the request is queued,
        // whatever its result.
        sdk.setContext(context);
        sdk.setApp(appId, appKey);
        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uri.encode keeps '&' or '=' in the id or key from splitting the query. The
                    // response isn't read: any request that doesn't throw counts as success.
                    sdk.request("/init?app_id=" + Uri.encode(appId) + "&app_key=" + Uri.encode(appKey));
                    sdk.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    // The listener is called without a null check, on the main thread either way;
                    // a failure with no message arrives as "null".
                    sdk.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns the log of the SDK's tracking events on or off.
     */
    public static void setNetworkLogDebug(boolean debug) {
        SdkContext.getInstance().setNetworkLogDebug(debug);
    }

    /**
     * The app's channel, sent with each strategy request.
     */
    public static void setChannel(String channel) {
        SdkContext.getInstance().setChannel(channel);
    }
}
