/*
 * Entry points that build a new Core for an activity and delegate to it. The overloads without an
 * Activity use Unity's current activity.
 */
package com.tortatec.Lilium;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class Lilium {

    /**
     * Lilium keeps no Core, so no state carries over between calls.
     */
    public void attest(String merchantId, String apiKey, AttestCallback callback) {
        new Core(UnityPlayer.currentActivity).initialize(callback, merchantId, apiKey);
    }
    public void showErrorPlayService(){
        new Core(UnityPlayer.currentActivity).showErrorPlayService();
    }
    public void attest(Activity activity, String merchantId, String apiKey, AttestCallback callback) {
        new Core(activity).initialize(callback, merchantId, apiKey);
    }

    public void showErrorPlayService(Activity activity){
        new Core(activity).showErrorPlayService();
    }
}
