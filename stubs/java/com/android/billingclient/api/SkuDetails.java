// Stand-in for Google Play Billing library v1 (in-app purchases through the Play Store). That
// version is not served by any package registry and the Play Store is not present here, so a
// plain stand-in is used: the store answers unpaid (no purchases owned; a purchase flow ends with
// the user cancelling).
package com.android.billingclient.api;

import java.util.List;

/** Store details of one product. */
public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    /** The answer of BillingClient.querySkuDetailsAsync. */
    public static class SkuDetailsResult {
        private final int responseCode;
        private final List<SkuDetails> skuDetailsList;

        SkuDetailsResult(int responseCode, List<SkuDetails> skuDetailsList) {
            this.responseCode = responseCode;
            this.skuDetailsList = skuDetailsList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<SkuDetails> getSkuDetailsList() {
            return skuDetailsList;
        }
    }
}
