/*
 * Declares abstract Activity callbacks that a subclass must implement: lifecycle, focus, back
 * press, state saving, activity results and permission results. Each takes the same arguments
 * Android passes to the matching Activity method.
 */
package com.jc.plugin.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity Adapter.
 */
public abstract class ChannelPluginActivityAdapter {
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onNewIntent(Intent intent);
    public abstract void onStart();
    public abstract void onRestart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onWindowFocusChanged(boolean hasFocus);
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onBackPressed();
    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * permissions and grantResults are parallel arrays, so grantResults[i] is the outcome for
     * permissions[i].
     */
    public abstract void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
