// Stand-in for the AppLovin SDK entry point (outside ad SDK, not rebuilt): holds the settings,
// the configuration and an ad service that serves stand-in ads.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public static final int VERSION_CODE = 91100;

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    /**
     * The SDK key is ignored here, unlike AppLovin, which needs one.
     */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(settings != null ? settings : new AppLovinSdkSettings());
        }
        return instance;
    }

    public static AppLovinSdk getInstance(Context context) {
        return getInstance(null, null, context);
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
