/*
 * Drives Seeker, Mailer and Lilium from one Robolectric activity, the way a host game would, and
 * prints what each gives back. Inputs come from system properties, with defaults. It first plants
 * a signing certificate and the saved files. It then prints the digest, starts the mail, unwraps a
 * chooser if one was started, and feeds back a result code. Last it calls attestation with both
 * callback kinds and asks for the error dialog. The properties are cert (hex), files (comma list),
 * to, subject, body, title, mimeType, resultCode, merchantId and apiKey.
 */
package jp.co.soltavex.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.tortatec.Lilium.DefaultAttestCallback;
import com.tortatec.Lilium.InstantAttestCallback;
import com.tortatec.Lilium.Lilium;
import com.tortatec.Seeker.Seeker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: does what the device and Unity's scripts do, on inputs given as -D properties, and
 * prints what the plug-in's classes give back. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Returns the fallback only when the property is unset. A property set to an empty value is
     * returned as the empty string.
     */
    private static String in(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerExtensionActivity.class).setup().get();

        // The device: the app's signing certificate and the files the game saved.
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[] {
                new Signature(HexFormat.of().parseHex(in("cert", "308201a2a003020102"))) });
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signingInfo;
        List<String> paths = new ArrayList<>();
        // Empty names are skipped. For example, files="a,,b" splits into "a", "" and "b" and
        // writes two files, and files="" writes none, so no attachments are passed.
        for (String name : in("files", "save.dat,report.txt").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            File file = new File(activity.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
            paths.add(file.getPath());
        }

        // Unity's scripts.
        System.out.println("sType: " + new Seeker().sType());

        Mailer.wakeUpMailer(in("to", "player@example.com"), in("subject", "Bug report"), in("body", "It crashed."),
                in("title", "Send with"), in("mimeType", ""), paths.toArray(new String[0]),
                result -> System.out.println("MailerListener.onResultMailer: \"" + result + "\""));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // When a chooser was started, the mail is its EXTRA_INTENT; otherwise the started intent
        // is the mail itself.
        Intent mail = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : started;
        System.out.println("started: " + started.getAction());
        System.out.println("mail: " + mail.getAction() + " type=" + mail.getType()
                + " to=" + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
                + " subject=" + mail.getStringExtra(Intent.EXTRA_SUBJECT)
                + " body=" + mail.getStringExtra(Intent.EXTRA_TEXT)
                + " stream=" + mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri.class));
        // The default -1 equals Activity.RESULT_OK. A value that is not a number throws
        // NumberFormatException here.
        shadowOf(activity).receiveResult(started, Integer.parseInt(in("resultCode", "-1")), null);

        new Lilium().attest(in("merchantId", "merchant-1"), in("apiKey", "api-key"),
                (DefaultAttestCallback) message -> System.out.println("DefaultAttestCallback.onResult: " + message));
        // This call uses the same merchantId and apiKey but the two-method callback, so success
        // and failure print on separate lines.
        new Lilium().attest(in("merchantId", "merchant-1"), in("apiKey", "api-key"), new InstantAttestCallback() {
            @Override
            public void onSuccess(String message) {
                System.out.println("InstantAttestCallback.onSuccess: " + message);
            }

            @Override
            public void onFailed(String message) {
                System.out.println("InstantAttestCallback.onFailed: " + message);
            }
        });
        new Lilium().showErrorPlayService();
        // Runs posted main-thread work, so a dialog shown there is in place before
        // getLatestAlertDialog is called.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null dialog, or one not showing, prints "none opened" instead of a message.
        System.out.println("error dialog: " + (dialog != null && dialog.isShowing()
                ? shadowOf(dialog).getMessage() : "none opened"));
    }
}
