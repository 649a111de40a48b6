/*
 * Computes lowercase hex SHA-256 digests of the running app's own signing certificates, read
 * through PackageManager for the app's own package name. On API 28 and later it reads SigningInfo,
 * taking either the current signers or the rotation history. Below API 28 it reads the plain
 * signature array. Any failure yields an empty list, and getApplicationSignature reduces the list
 * to its first entry.
 */
package com.tortatec.Seeker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Core {

    /**
     * Adding 256 to each unsigned byte makes the base-16 text three digits long, and substring(1)
     * drops the leading "1" so each byte becomes exactly two digits. For example, 0x0A gives
     * 10+256=266, then "10a", then "0a". The result is twice as long as the input.
     */
    private static String byteToHex(final byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            builder.append(Integer.toString((bytes[i] & 255) + 256, 16).substring(1));
        }
        return builder.toString();
    }

    /**
     * An empty string means either that no certificate was found or that the lookup failed, since
     * a failure also produces an empty list.
     */
    public String getApplicationSignature(Context context) {
        List<String> signatures = getApplicationSignatures(context);
        String signature = "";
        if (!signatures.isEmpty()) {
            signature = signatures.get(0);
        }
        return signature;
    }

    public List<String> getApplicationSignatures(Context context) {
        ArrayList<String> signatures = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                // With several signers, each current signer is hashed. Otherwise the certificate
                // history is hashed, so a rotated key can contribute more than one entry.
                if (signingInfo.hasMultipleSigners()) {
                    // Multiple signatures
                    Signature[] certificates = signingInfo.getApkContentsSigners();
                    for (Signature certificate : certificates) {
                        // The MGF1 SHA256 spec is used only for its digest name, "SHA-256". A
                        // fresh MessageDigest is created for each certificate.
                        byte[] digest = MessageDigest.getInstance(MGF1ParameterSpec.SHA256.getDigestAlgorithm()).digest(certificate.toByteArray());
                        signatures.add(byteToHex(digest));

                    }
                } else {
                    // Past signatures
                    Signature[] certificates = signingInfo.getSigningCertificateHistory();
                    for (Signature certificate : certificates) {
                        byte[] digest = MessageDigest.getInstance(MGF1ParameterSpec.SHA256.getDigestAlgorithm()).digest(certificate.toByteArray());
                        signatures.add(byteToHex(digest));

                    }
                }
            } else {
                // Below API level 28, read the plain signatures
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] certificates = packageInfo.signatures;
                for (Signature certificate : certificates) {
                    byte[] digest = MessageDigest.getInstance(MGF1ParameterSpec.SHA256.getDigestAlgorithm()).digest(certificate.toByteArray());
                    signatures.add(byteToHex(digest));
                }
            }
        } catch (Exception exception) {
            // Digests collected before the exception are discarded, and the caller gets an empty
            // immutable list instead.
            return Collections.emptyList();
        }
        return signatures;
    }
}
