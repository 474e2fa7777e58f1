// Stand-in for Google Play Billing library v1 (in-app purchases through the Play Store). That
// version is not served by any package registry and the Play Store is not present here, so a
// plain stand-in is used: the store answers unpaid (no purchases owned; a purchase flow ends with
// the user cancelling).
package com.android.billingclient.api;

/** Receives the state of the store connection. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
