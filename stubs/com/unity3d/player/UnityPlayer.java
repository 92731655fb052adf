// Stand-in for the Unity engine's player class (the host): only the current activity that
// plug-in code reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Nothing here sets it, unlike Unity's player.
     */
    public static Activity currentActivity;
}
