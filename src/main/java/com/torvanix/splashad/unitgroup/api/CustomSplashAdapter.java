/*
 * Abstract base for custom splash adapters: a subclass loads into the given container and skip
 * view using the server extras and mediation setting, then reports through the supplied
 * CustomSplashListener.
 */
package com.torvanix.splashad.unitgroup.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.b.a.c;

import java.util.Map;

public abstract class CustomSplashAdapter extends c {


    public abstract void loadSplashAd(Activity activity, ViewGroup containerView, View skipView, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, CustomSplashListener customSplashListener);
    @Override
    public abstract void clean();

    /**
     * Reports not ready unless a subclass overrides it.
     */
    @Override
    public boolean isAdReady() {
        return false;
    }
}
