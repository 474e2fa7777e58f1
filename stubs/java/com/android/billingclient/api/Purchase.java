// Stand-in for Google Play Billing library v1 (in-app purchases through the Play Store). That
// version is not served by any package registry and the Play Store is not present here, so a
// plain stand-in is used: the store answers unpaid (no purchases owned; a purchase flow ends with
// the user cancelling).
package com.android.billingclient.api;

import java.util.List;

/** One owned product. */
public class Purchase {

    private final String sku;
    private final String signature;

    public Purchase(String sku, String signature) {
        this.sku = sku;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getSignature() {
        return signature;
    }

    /** The answer of BillingClient.queryPurchases. */
    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
