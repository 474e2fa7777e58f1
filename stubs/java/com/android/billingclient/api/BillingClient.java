// Stand-in for Google Play Billing library v1 (in-app purchases through the Play Store). That
// version is not served by any package registry and the Play Store is not present here, so a
// plain stand-in is used: the store answers unpaid (no purchases owned; a purchase flow ends with
// the user cancelling).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Connection to the store. Listener calls arrive on the main thread after the call returns. */
public class BillingClient {

    /** Response codes. */
    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** Product types. */
    public interface SkuType {
        String SUBS = "subs";
    }

    /** Optional store features. */
    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Connects to the store; the stand-in store is always reachable. */
    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public int isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /** The purchases this user owns: none. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>());
    }

    /** Details of the given products: the stand-in store lists none. */
    public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        handler.post(() -> listener.onSkuDetailsResponse(
                new SkuDetails.SkuDetailsResult(BillingResponse.OK, new ArrayList<>())));
    }

    /** Opens the purchase screen; the user leaves it without buying. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> {
            Log.d("BillingClient", "purchase of " + params.getSku() + " (" + params.getType() + ") cancelled");
            purchasesListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        });
        return BillingResponse.OK;
    }

    /** Makes a BillingClient. */
    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("setListener is required");
            }
            return new BillingClient(listener);
        }
    }
}
