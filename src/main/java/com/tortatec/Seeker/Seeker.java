package com.tortatec.Seeker;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class Seeker {

    public String sType(Context context) {
        Core p = new Core();
        return  p.getApplicationSignature(context);
    }

    /**
     * Uses Unity's current activity as the Context; that activity must exist.
     */
    public String sType() {
        Core p = new Core();
        return  p.getApplicationSignature(UnityPlayer.currentActivity);
    }
}
