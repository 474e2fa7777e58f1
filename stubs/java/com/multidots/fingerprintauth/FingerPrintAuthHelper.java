// Stand-in for the fingerprint-auth library's helper (starts fingerprint scans). That library is
// not served by any package registry, and a fingerprint sensor is a device that is not present
// here, so a plain stand-in is used: it behaves like a phone without a fingerprint sensor.
package com.multidots.fingerprintauth;

import android.content.Context;

/** Fingerprint scanning on a device without fingerprint hardware. */
public class FingerPrintAuthHelper {

    private final FingerPrintAuthCallback callback;

    private FingerPrintAuthHelper(FingerPrintAuthCallback callback) {
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(callback);
    }

    /** Tries to start a scan; without a sensor it reports that no hardware was found. */
    public void startAuth() {
        callback.onNoFingerPrintHardwareFound();
    }

    /** Stops a running scan; without a sensor none ever runs. */
    public void stopAuth() {
    }

    /** Whether a scan is running; without a sensor none ever runs. */
    public boolean isScanning() {
        return false;
    }
}
