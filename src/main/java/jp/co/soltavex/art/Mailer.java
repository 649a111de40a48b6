/*
 * Opens a send-multiple intent from Unity's current activity, carrying optional attachments,
 * recipient, subject and body, and later reports the outcome to a listener. wakeUpMailer stores
 * the listener in a static field and starts the activity with RequestCode.
 * UnityPlayerExtensionActivity forwards matching results to onMailerResult, which turns the result
 * code into a string. Only one listener is held at a time.
 */
package jp.co.soltavex.art;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

public class Mailer {
    /**
     * This is public so that the activity can recognise results meant for Mailer.
     */
    public static final int RequestCode = 100000;

    private static final int ResultCodeSend = Activity.RESULT_OK;
    private static final int ResultCodeCancel = Activity.RESULT_CANCELED;

    private static final String DefaultMimeType = "message/rfc822";

    private static MailerListener _listener;

    public static void wakeUpMailer(
        String targetEmailAddress,
        String subject,
        String body,
        String title,
        String mimeType,
        String[] filePaths,
        MailerListener listener) {
        // This replaces any listener still waiting, and the replaced listener is never called.
        _listener = listener;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);

        Context activity = UnityPlayer.currentActivity;

        if (filePaths != null && filePaths.length > 0) {
            ArrayList<Uri> attachments = new ArrayList<Uri>();

            for (String path : filePaths) {
                File file = new File(path);
                // The authority is the package name plus ".fileprovider". FileProvider throws if
                // no provider is declared with that authority or if the file lies outside its
                // configured paths.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                attachments.add(uri);
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        }

        if (mimeType != null && !mimeType.isEmpty()) {
            intent.setType(mimeType);
        }
        else {
            // A null or empty MIME type falls back to message/rfc822.
            intent.setType(DefaultMimeType);
        }

        if (targetEmailAddress != null && !targetEmailAddress.isEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { targetEmailAddress });
        }

        if (subject != null && !subject.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (body != null && !body.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        if (title != null && !title.isEmpty()) {
            // With a title, the send intent is wrapped in a chooser, so the flag and the request
            // code below apply to the chooser.
            intent = Intent.createChooser(intent, title);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        UnityPlayer.currentActivity.startActivityForResult(intent, RequestCode);
    }

    /**
     * Other codes than RESULT_OK and RESULT_CANCELED report an empty string. The listener is
     * called once, then cleared.
     */
    public static void onMailerResult(int resultCode, Intent data) {

        String result = "";
        switch (resultCode) {
            case ResultCodeSend:
                result = "Send";
                break;

            case ResultCodeCancel:
                result = "Cancelled";
                break;

            default:
                break;
        }

        // Results that arrive with no pending listener, including a repeat result after the
        // listener was cleared, are dropped.
        if (_listener != null) {
            _listener.onResultMailer(result);
            _listener = null;
        }
    }
}
