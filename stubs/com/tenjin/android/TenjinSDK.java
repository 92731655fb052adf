// Stand-in for Tenjin's attribution SDK (not served by Maven Central): one instance per key,
// connect is logged.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static TenjinSDK sInstance;
    private final String mApiKey;

    private TenjinSDK(String apiKey) {
        mApiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (sInstance == null || !sInstance.mApiKey.equals(apiKey)) {
            sInstance = new TenjinSDK(apiKey);
        }
        return sInstance;
    }

    public void connect() {
        Log.i("TenjinSDK", "connect key[" + mApiKey + "]");
    }
}
