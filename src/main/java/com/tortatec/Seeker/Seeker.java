/*
 * Returns the first signing-certificate digest from Core, either for a given context or for
 * Unity's current activity.
 */
package com.tortatec.Seeker;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class Seeker {

    public String sType(Context context) {
        return new Core().getApplicationSignature(context);
    }

    public String sType() {
        return new Core().getApplicationSignature(UnityPlayer.currentActivity);
    }
}
