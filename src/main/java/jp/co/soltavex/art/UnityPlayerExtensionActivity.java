/*
 * Extends Unity's player activity so that, after the base class handles every result, results
 * carrying Mailer.RequestCode are also passed to Mailer.
 */
package jp.co.soltavex.art;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerExtensionActivity extends UnityPlayerActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Mailer.RequestCode) {
            Mailer.onMailerResult(resultCode, data);
        }
    }
}
