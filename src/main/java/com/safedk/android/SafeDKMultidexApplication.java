package com.safedk.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

/** The app's base Application: installs MultiDex, then starts SafeDK's monitoring. */
public class SafeDKMultidexApplication extends Application {

    /**
     * MultiDex must be installed here, before onCreate, so classes in the secondary dex files can
     * be loaded by anything that runs later.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super.attachBaseContext because the install needs the base context in
        // place.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SafeDK starts only after super.onCreate, by which time MultiDex is already installed.
        SafeDK.getInstance().start(this);
    }
}
