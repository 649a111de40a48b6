// Stand-in for Unity's player, which no registry serves: only what the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * The activity that hosts the game; Unity's player sets it when its activity is created.
     */
    public static Activity currentActivity;
}
