/*
 * Static entry points over the H5Controller singleton. init runs only once: it stores the keys,
 * attaches the context, restores the cached setting from prefs, fetches a fresh one, starts the
 * service and initialises EventUploader. show refuses while there is no context or no setting.
 * Otherwise it logs an event, asks LinkManager for the next link and launches it, and when no link
 * is left it reports the daily cap as over.
 */
package com.melravia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melravia.event.EventUploader;
import com.melravia.h5.H5Controller;
import com.melravia.h5.LinkManager;
import com.melravia.http.PrefsStore;
import com.melravia.setting.AppSetting;

public class MagicAPI {
    /**
     * Error codes delivered through H5Listener.onError; show passes the matching literals 1001 and
     * 1002.
     */
    public static final int SDK_ERROR_CAP_OVER = 1001;
    public static final int SDK_ERROR_EXCEPTION = 1002;
    /**
     * Stored in H5Controller.mode and sent as msg in show's events.
     */
    public static final int SDK_MODE_AUTO = 2;
    public static final int SDK_MODE_CALL = 1;

    /**
     * Works independently of init: attaches the context, stores the mode and starts the service.
     */
    public static void setSDKMode(Context context, int mode) {
        H5Controller.getInstance().attachContext(context);
        H5Controller instance = H5Controller.getInstance();
        instance.mode = mode;
        instance.startMobService();
    }

    public static void init(Context context, String appKey, String appSecret) {
        H5Controller instance = H5Controller.getInstance();
        // Later calls are ignored, even with different keys.
        if (!instance.initialized) {
            instance.appKey = appKey;
            instance.appSecret = appSecret;
            instance.initialized = true;
            instance.attachContext(context);
            // attachContext must run first because appContext is read here; on first run the empty
            // default is parsed.
            instance.setSetting(AppSetting.parse(PrefsStore.getString(H5Controller.getInstance().appContext, "sp_h5_app_setting", "")));
            instance.fetchSetting();
            instance.startMobService();
            EventUploader.init(context, appKey);
        }
    }

    public static void setUserId(String userId) {
        // Stored in settingJson, which H5ShowActivity appends as userId to matching URLs.
        H5Controller.getInstance().settingJson = userId;
    }

    public static boolean show(Context context, H5Listener h5Listener) {
        H5Controller instance = H5Controller.getInstance();
        // A null listener keeps whatever listener was set before.
        if (h5Listener != null) {
            instance.listener = h5Listener;
        }
        if (context == null) {
            Log.e("H5Module", "H5API.show: context is null!");
            if (instance.listener != null) {
                instance.listener.onError(instance.appKey, 1002, "context is null!");
            }
            return false;
        } else if (instance.setting == null) {
            Log.e("H5Module", "H5API.show: sdk is not initialized!");
            if (instance.listener != null) {
                instance.listener.onError(instance.appKey, 1002, "sdk is not initialized!");
            }
            return false;
        } else {
            // With mode 2 this sends "type=1&msg=2"; the cap-over path below adds "&msg1=1".
            EventUploader.flush(new StringBuilder("type=1&msg=").append(H5Controller.getInstance().mode).toString());
            instance.attachContext(context);
            instance.fetchSetting();
            String nextLink = LinkManager.getInstance().nextLink();
            // An empty link is treated as the daily cap being reached; otherwise the page launches
            // in display mode 1 with the setting's display time.
            if (!TextUtils.isEmpty(nextLink)) {
                instance.launchH5(context, nextLink, instance.setting.displayTime, 1);
                return true;
            }
            StringBuilder sb = new StringBuilder("type=1&msg=");
            sb.append(H5Controller.getInstance().mode);
            sb.append("&msg1=1");
            EventUploader.flush(sb.toString());
            Log.e("H5Module", "H5API.show: h5 daily cap is over");
            if (instance.listener != null) {
                instance.listener.onError(instance.appKey, 1001, "h5 daily cap is over!");
            }
            return false;
        }
    }

    /**
     * Delegates to the static H5Controller.isCapReached; getInstance ensures the singleton exists
     * first.
     */
    public static boolean isCapOver(Context context) {
        H5Controller.getInstance();
        return H5Controller.isCapReached();
    }
}
