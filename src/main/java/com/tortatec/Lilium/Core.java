package com.tortatec.Lilium;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Core {
    private static final int PlayServiceRequestCode = 9000;

    private final Activity activity;

    public Core(Activity activity) {
        this.activity = activity;
    }

    /**
     * Attests through SafetyNet when Play services can be used; otherwise reports Play services'
     * error string for its status. The nonce is fresh for each call and carries the merchantId.
     */
    public void initialize(AttestCallback callback, String merchantId, String apiKey) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            report(callback, false, availability.getErrorString(status));
            return;
        }

        byte[] nonce = (merchantId + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        SafetyNet.getClient(activity).attest(nonce, apiKey)
                .addOnSuccessListener(activity, response -> report(callback, true, response.getJwsResult()))
                .addOnFailureListener(activity, e -> report(callback, false, e.getMessage()));
    }

    /**
     * Opens Play services' error dialog on the activity's UI thread, when its status is one the
     * user can resolve.
     */
    public void showErrorPlayService() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS && availability.isUserResolvableError(status)) {
            activity.runOnUiThread(() -> availability.getErrorDialog(activity, status, PlayServiceRequestCode).show());
        }
    }

    private static void report(AttestCallback callback, boolean success, String message) {
        if (callback instanceof DefaultAttestCallback) {
            ((DefaultAttestCallback) callback).onResult(message);
        } else if (callback instanceof InstantAttestCallback) {
            if (success) {
                ((InstantAttestCallback) callback).onSuccess(message);
            } else {
                ((InstantAttestCallback) callback).onFailed(message);
            }
        }
    }
}
