/*
 * Unity host activity that connects the game to ELVORIAProxy. onCreate runs three steps in a fixed
 * order: it starts the permission request, calls init with a channel listener, then forwards the
 * saved state. The permission outcome comes back later through onRequestPermissionsResult, which
 * also goes to the proxy. The listener only logs each channel event, at debug level for successes
 * and error level for failures, and never logs the pCode or pErrorMsg values. The Back key is
 * consumed and turned into the proxy's exit flow.
 */
package com.jc.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.minix.speargames.UnityPlayerActivity;

/**
 * Unity host activity. Each lifecycle, result and key callback calls super first and then forwards
 * to ELVORIAProxy.
 */
public class ELVORIAMainActivity extends UnityPlayerActivity {

    private static final String LOGGER_TAG = ELVORIAMainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle pSavedInstance) {
        super.onCreate(pSavedInstance);
        Log.d(LOGGER_TAG, "run ELVORIAProxy requestPermission.");
        // The permission request only starts here. init runs right away without waiting for the
        // user's answer.
        ELVORIAProxy.requestPermission(this);
        Log.d(LOGGER_TAG, "run ELVORIAProxy init.");
        // This listener is the only place channel events reach in this activity. Nothing besides
        // logging happens on success, failure, close or reward.
        ELVORIAProxy.init(this, new ProxyChannelSDKListener() {
            @Override
            public void onChannelSDKInitSuccess() {
                Log.d(LOGGER_TAG, "channel init sdk success.");
            }

            @Override
            public void onChannelSDKInitFailure(String pCode, String pErrorMsg) {
                // Failure callbacks here and below drop pCode and pErrorMsg, so the log shows only
                // which kind of step failed.
                Log.e(LOGGER_TAG, "channel init sdk failure.");
            }

            @Override
            public void onChannelShowBannerSuccess() {
                Log.d(LOGGER_TAG, "channel show banner success.");
            }

            @Override
            public void onChannelShowBannerFailure(String pCode, String pErrorMsg) {
                Log.e(LOGGER_TAG, "channel show banner failure");
            }

            @Override
            public void onChannelShowInterSuccess() {
                Log.d(LOGGER_TAG, "channel show inter success.");
            }

            @Override
            public void onChannelShowInterFailure(String pCode, String pErrorMsg) {
                Log.e(LOGGER_TAG, "channel show inter failure.");
            }

            @Override
            public void onChannelRequestInterSuccess() {
                Log.d(LOGGER_TAG, "channel request inter success.");
            }

            @Override
            public void onChannelRequestInterFailure(String pCode, String pErrorMsg) {
                Log.e(LOGGER_TAG, "channel request inter failure.");
            }

            @Override
            public void onChannelInterClosed() {
                Log.d(LOGGER_TAG, "channel inter closed.");
            }

            @Override
            public void onChannelShowVideoSuccess() {
                Log.d(LOGGER_TAG, "channel show video success.");
            }

            @Override
            public void onChannelShowVideoFailure(String pCode, String pErrorMsg) {
                Log.e(LOGGER_TAG, "channel show video failure.");
            }

            @Override
            public void onChannelRequestVideoSuccess() {
                Log.d(LOGGER_TAG, "channel request video success.");
            }

            @Override
            public void onChannelRequestVideoFailure(String pCode, String pErrorMsg) {
                Log.e(LOGGER_TAG, "channel request video failure.");
            }

            @Override
            public void onChannelRewarded(boolean isVerify) {
                // The flag is appended to the message, for example "channel rewarded---true".
                Log.d(LOGGER_TAG, "channel rewarded---"+isVerify);
            }

            @Override
            public void onChannelVideoClosed() {
                Log.d(LOGGER_TAG, "channel video closed");
            }
        });
        Log.d(LOGGER_TAG, "run ELVORIAProxy oncreate.");
        // Forwarded last, after init has received the listener.
        ELVORIAProxy.onCreate(pSavedInstance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Like every callback below, the superclass (Unity) handles the event first and the proxy
        // second.
        ELVORIAProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ELVORIAProxy.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ELVORIAProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ELVORIAProxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ELVORIAProxy.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ELVORIAProxy.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ELVORIAProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        // The proxy's destroy hook runs after the superclass has already finished its own destroy
        // handling.
        super.onDestroy();
        ELVORIAProxy.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ELVORIAProxy.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ELVORIAProxy.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default Back handling, so the activity does not finish here;
        // leaving depends on what exitGame does. All other keys go to UnityPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ELVORIAProxy.exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ELVORIAProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the user's answer to the permission request started in onCreate over to the proxy.
        ELVORIAProxy.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
