/*
 * Logs each channel SDK event under one tag and passes only the reward outcome on to a
 * JCWrapperAction supplied through setCallback. Failure callbacks log both of their string
 * arguments as given, while every other callback logs just its event name. The action sits in one
 * mutable field, so the most recent setCallback call decides who hears about rewards. A reward
 * that arrives before any call is only logged.
 */
package com.mp.jc;

import android.util.Log;

import com.jc.plugin.listeners.ProxyChannelSDKListener;

public class ELVORIAListener implements ProxyChannelSDKListener {
    /**
     * The tag is "JCW" joined to the simple class name, giving "JCWELVORIAListener".
     */
    private static final String TAG = "JCW" + ELVORIAListener.class.getSimpleName();
    /**
     * This is null until setCallback runs, and passing null to setCallback sets it back to null.
     */
    private JCWrapperAction mJCWrapperAction;

    @Override
    public void onChannelSDKInitSuccess() {
        Log.i(TAG, "onChannelSDKInitSuccess: ");
    }

    @Override
    public void onChannelSDKInitFailure(String s, String s1) {
        Log.e(TAG, "onChannelSDKInitFailure: s:" + s + "  s1: " + s1);
    }

    @Override
    public void onChannelShowBannerSuccess() {
        Log.i(TAG, "onChannelShowBannerSuccess: ");
    }

    @Override
    public void onChannelShowBannerFailure(String s, String s1) {
        Log.e(TAG, "onChannelShowBannerFailure: s:" + s + "  s1: " + s1);
    }

    @Override
    public void onChannelShowInterSuccess() {
        Log.i(TAG, "onChannelShowInterSuccess: ");
    }

    @Override
    public void onChannelShowInterFailure(String s, String s1) {
        Log.e(TAG, "onChannelShowInterFailure: s:" + s + "  s1: " + s1);
    }

    @Override
    public void onChannelRequestInterSuccess() {
        Log.i(TAG, "onChannelRequestInterSuccess: ");
    }

    @Override
    public void onChannelRequestInterFailure(String s, String s1) {
        Log.e(TAG, "onChannelRequestInterFailure: s:" + s + "  s1: " + s1);
    }

    @Override
    public void onChannelInterClosed() {
        Log.i(TAG, "onChannelInterClosed: ");
    }

    @Override
    public void onChannelShowVideoSuccess() {
        Log.i(TAG, "onChannelShowVideoSuccess: ");
    }

    @Override
    public void onChannelShowVideoFailure(String s, String s1) {
        Log.e(TAG, "onChannelShowVideoFailure: s:" + s + "  s1: " + s1);
    }

    @Override
    public void onChannelRequestVideoSuccess() {
        Log.i(TAG, "onChannelRequestVideoSuccess: ");
    }

    @Override
    public void onChannelRequestVideoFailure(String s, String s1) {
        Log.e(TAG, "onChannelRequestVideoFailure: s:" + s + "  s1: " + s1);
    }

    @Override
    public void onChannelRewarded(boolean b) {
        Log.i(TAG, "onChannelRewarded: " + b);
        // The boolean is forwarded unchanged, so the action hears about rewards that were denied
        // as well as those that were granted. With no action set, the result is dropped after it
        // is logged.
        if (mJCWrapperAction != null) {
            mJCWrapperAction.callback(b);
        } else {
            Log.i(TAG, "onChannelRewarded: mJCWrapperAction == null");
        }
    }

    @Override
    public void onChannelVideoClosed() {
        Log.i(TAG, "onChannelVideoClosed: ");
    }

    /**
     * This replaces any earlier action, and the new one applies to the next onChannelRewarded
     * call.
     */
    public void setCallback(JCWrapperAction jcWrapperAction) {
        mJCWrapperAction = jcWrapperAction;
    }
}
