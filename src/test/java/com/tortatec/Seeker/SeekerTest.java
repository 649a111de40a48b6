/*
 * Checks that Seeker.sType gives the SHA-256 digest of the package's signing certificate, both
 * with no argument and with the activity passed in. signWith installs chosen certificates into
 * this app's package entry before each call. sha256 computes the expected value independently. A
 * null signing info is expected to give an empty string.
 */
package com.tortatec.Seeker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.math.BigInteger;
import java.security.MessageDigest;

import jp.co.soltavex.art.UnityPlayerExtensionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekerTest {
    private static final byte[] First = { 0x30, (byte) 0x82, 0x01, 0x0a };
    private static final byte[] Second = { 0x30, (byte) 0x82, 0x02, 0x0b };

    private Activity activity;

    @Before
    public void openGame() {
        activity = Robolectric.buildActivity(UnityPlayerExtensionActivity.class).setup().get();
    }

    /**
     * Replaces the signingInfo of this app's package entry in Robolectric's package manager, so
     * later lookups see exactly these certificates, in the given order.
     */
    private void signWith(byte[]... certificates) {
        Signature[] signatures = new Signature[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            signatures[i] = new Signature(certificates[i]);
        }
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(signatures);
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signingInfo;
    }

    private static String sha256(byte[] certificate) throws Exception {
        // Signum 1 keeps the digest positive. %064x pads to 64 hex digits, because BigInteger
        // drops leading zeros: a digest starting with byte 0x00 would otherwise print only 62
        // digits.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(certificate)));
    }

    @Test
    public void sTypeGivesTheSigningCertificatesDigest() throws Exception {
        signWith(First);
        assertEquals(sha256(First), new Seeker().sType());
        assertEquals(sha256(First), new Seeker().sType(activity));
    }

    @Test
    public void withSeveralSignersTheFirstOneIsGiven() throws Exception {
        signWith(First, Second);
        // Only the first signer's digest is expected; adding the second certificate must not
        // change the result.
        assertEquals(sha256(First), new Seeker().sType());
    }

    @Test
    public void noSigningInfoGivesAnEmptyString() {
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = null;
        // The absence of signing info must yield an empty string, not null and not an exception.
        assertEquals("", new Seeker().sType(activity));
    }
}
