// Stand-in for Google Play Billing library v1 (in-app purchases through the Play Store). That
// version is not served by any package registry and the Play Store is not present here, so a
// plain stand-in is used: the store answers unpaid (no purchases owned; a purchase flow ends with
// the user cancelling).
package com.android.billingclient.api;

/** What a purchase flow buys. */
public class BillingFlowParams {

    private final String sku;
    private final String type;

    private BillingFlowParams(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    String getSku() {
        return sku;
    }

    String getType() {
        return type;
    }

    /** Makes BillingFlowParams. */
    public static class Builder {
        private String sku;
        private String type;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, type);
        }
    }
}
