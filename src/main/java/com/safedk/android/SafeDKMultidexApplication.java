package com.safedk.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

/**
 * The Application base: installs MultiDex before anything else runs.
 */
public class SafeDKMultidexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
