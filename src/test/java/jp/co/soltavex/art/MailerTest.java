/*
 * Tests Mailer.wakeUpMailer, which starts a send intent from the game's activity, and the path by
 * which the activity's result returns to a listener, here a list of strings. Each test first
 * clears FileProvider's static path cache, then builds a fresh activity, then reads the started
 * intent from the activity's shadow. The cases are a chooser with attachments, a bare mail with
 * default values, a path outside the shared folders, the three result codes, and a foreign request
 * code.
 */
package jp.co.soltavex.art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MailerTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void openGame() throws Exception {
        // FileProvider keeps the folders of the first app it saw, and each test gives the app new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection must open it. The cast is needed because get returns
        // Object.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The activity is built only after the cache is emptied, so the app's folders are resolved
        // afresh.
        activity = Robolectric.buildActivity(UnityPlayerExtensionActivity.class).setup().get();
    }

    private static String write(File folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's own name is written as its content. The caller only uses the returned
            // path.
            out.write(name.getBytes());
        }
        return file.getPath();
    }

    @Test
    public void aTitleWrapsTheMailAndItsAttachmentsInAChooser() throws Exception {
        // One file goes in the files folder and one in the cache folder, so both shared roots are
        // used. The expected URIs map them to the "files" and "cache" segments.
        String[] files = { write(activity.getFilesDir(), "save.dat"), write(activity.getCacheDir(), "shot.png") };
        Mailer.wakeUpMailer("player@example.com", "Report", "Hello", "Send with", "text/plain", files, results::add);

        // A non-empty title leads to a start for result through a chooser. The real mail intent is
        // carried inside the chooser's EXTRA_INTENT.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Mailer.RequestCode, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[] { "player@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList(
                Uri.parse("content://tw.ralvaza.bxl.fileprovider/files/save.dat"),
                Uri.parse("content://tw.ralvaza.bxl.fileprovider/cache/shot.png")),
                mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void withNoTitleNorTypeThePlainMailHasTheDefaultType() {
        // An empty title with null type and null files gives a plain start, not a chooser, hence
        // getNextStartedActivity. The empty address leaves EXTRA_EMAIL unset.
        Mailer.wakeUpMailer("", "", "", "", null, null, results::add);

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertFalse(mail.hasExtra(Intent.EXTRA_EMAIL));
        assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFileOutsideTheSharedFoldersThrows() {
        // /etc/hosts lies under neither shared folder, so no content URI can be made for it and
        // IllegalArgumentException reaches the test.
        Mailer.wakeUpMailer("", "", "", "", null, new String[] { "/etc/hosts" }, results::add);
    }

    /**
     * Starts a fresh mail, feeds resultCode back through both receiveResult and onActivityResult
     * with Mailer.RequestCode, then returns a copy, so the next call's clear cannot empty an
     * earlier answer.
     */
    private List<String> resultOf(int resultCode) {
        results.clear();
        Mailer.wakeUpMailer("player@example.com", "", "", "", null, null, results::add);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, null);
        shadowOf(activity).callOnActivityResult(Mailer.RequestCode, resultCode, null);
        return new ArrayList<>(results);
    }

    @Test
    public void theActivityHandsTheMailResultToTheListenerOnce() {
        // RESULT_OK maps to "Send" and RESULT_CANCELED to "Cancelled". Another code, such as
        // RESULT_FIRST_USER (1), maps to an empty string. Each list must hold a single entry even
        // though the result is delivered twice.
        assertEquals(Collections.singletonList("Send"), resultOf(Activity.RESULT_OK));
        assertEquals(Collections.singletonList("Cancelled"), resultOf(Activity.RESULT_CANCELED));
        assertEquals(Collections.singletonList(""), resultOf(Activity.RESULT_FIRST_USER));
    }

    @Test
    public void anotherRequestCodeReachesNoListener() {
        Mailer.wakeUpMailer("player@example.com", "", "", "", null, null, results::add);
        // A code one off from Mailer.RequestCode must be ignored, so the listener receives
        // nothing.
        shadowOf(activity).callOnActivityResult(Mailer.RequestCode + 1, Activity.RESULT_OK, null);
        assertEquals(Collections.emptyList(), results);
    }
}
