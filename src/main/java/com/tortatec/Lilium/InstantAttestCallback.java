/*
 * Callback variant that reports success and failure through separate message methods.
 */
package com.tortatec.Lilium;

public interface InstantAttestCallback extends AttestCallback {
    void onSuccess(String message);
    void onFailed(String message);
}
