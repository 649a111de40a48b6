/*
 * Runs the attestation and error-dialog entry points inside a Robolectric-built game activity,
 * where Play services report a status other than SUCCESS. The first test drives both callback
 * kinds and expects each to hear that status's error string once, in the order the calls were
 * made. The second idles the main looper and then expects a showing dialog whose message names the
 * app. The @Before method gives each test a fresh activity.
 */
package com.tortatec.Lilium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.soltavex.art.UnityPlayerExtensionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiliumTest {
    private Activity activity;

    @Before
    public void openGame() {
        activity = Robolectric.buildActivity(UnityPlayerExtensionActivity.class).setup().get();
    }

    @Test
    public void attestReportsPlayServicesStatusToEitherCallbackOnce() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        // This is the premise of the test: with SUCCESS there would be no error string, and the
        // expected list below would not apply.
        assertNotEquals(ConnectionResult.SUCCESS, status);
        String expected = availability.getErrorString(status);

        List<String> calls = new ArrayList<>();
        // The cast makes the one-method DefaultAttestCallback the lambda's target. This overload
        // takes no activity, while the next call passes the activity explicitly.
        new Lilium().attest("merchant", "key", (DefaultAttestCallback) message -> calls.add("onResult " + message));
        new Lilium().attest(activity, "merchant", "key", new InstantAttestCallback() {
            @Override
            public void onSuccess(String message) {
                calls.add("onSuccess " + message);
            }

            @Override
            public void onFailed(String message) {
                calls.add("onFailed " + message);
            }
        });
        // Runs any work queued on the main thread, so a report posted there has reached the list
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry is expected per callback. A repeated report, or a success report,
        // would change the list.
        assertEquals(Arrays.asList("onResult " + expected, "onFailed " + expected), calls);
    }

    @Test
    public void showErrorPlayServiceOpensPlayServicesDialogNamingTheApp() {
        new Lilium().showErrorPlayService();
        // The dialog may be shown through posted main-thread work, so the queue is drained before
        // the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The check passes only if the dialog's message contains the app's name string resource.
        String appName = activity.getString(tw.ralvaza.bxl.resources.R.string.app_name);
        assertTrue(shadowOf(dialog).getMessage().toString().contains(appName));
    }
}
