/*
 * Implements all four Application hooks of ChannelPluginApplicationAdapter with empty bodies, so
 * create, attach, configuration change and terminate have no effect. Every argument is ignored,
 * including null ones.
 */
package com.jc.plugin.adapter.callback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;

/**
 * ELVORIA in Application Adapter.
 */
public class ELVORIAApplicationPluginAdapter extends ChannelPluginApplicationAdapter {

    @Override
    public void onProxyCreate(Application app) {
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyTerminate() {
    }
}
