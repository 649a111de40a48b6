/*
 * Callback variant that receives the attestation outcome as one message string.
 */
package com.tortatec.Lilium;

public interface DefaultAttestCallback extends AttestCallback {
    void onResult(String message);
}
