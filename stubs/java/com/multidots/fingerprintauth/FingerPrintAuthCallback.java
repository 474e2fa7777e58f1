// Stand-in for the fingerprint-auth library's callback (results of a fingerprint scan). That
// library is not served by any package registry, and a fingerprint sensor is a device that is
// not present here, so a plain stand-in is used.
package com.multidots.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

/** Results of FingerPrintAuthHelper. */
public interface FingerPrintAuthCallback {

    void onNoFingerPrintHardwareFound();

    void onNoFingerPrintRegistered();

    void onBelowMarshmallow();

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    void onAuthFailed(int errorCode, String errorMessage);
}
