/*
 * Empty marker type shared by the callback interfaces, so attest accepts either kind.
 */
package com.tortatec.Lilium;

public interface AttestCallback {
}
