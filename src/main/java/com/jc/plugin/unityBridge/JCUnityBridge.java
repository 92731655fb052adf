/*
 * Hands plugin code the Activity currently held by the Unity player, so native code can reach it
 * statically.
 */
package com.jc.plugin.unityBridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class JCUnityBridge {
    /**
     * 获取当前的Activity
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
}
