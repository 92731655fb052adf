/*
 * Declares abstract hooks for creating the Application, attaching its base context, configuration
 * changes and termination, each to be implemented by a subclass.
 */
package com.jc.plugin.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application Adapter.
 */
public abstract class ChannelPluginApplicationAdapter {
    public abstract void onProxyCreate(Application app);
    public abstract void onProxyAttachBaseContext(Context base);
    public abstract void onProxyConfigurationChanged(Configuration newConfig);
    public abstract void onProxyTerminate();
}
