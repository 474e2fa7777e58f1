/*
 * Connects to Play billing as soon as it is constructed. Once setup succeeds, it checks existing
 * subscriptions and tells the licence listener if "paid_subscription" is found. startPurchaseFlow
 * launches the subscription purchase, and the billing client delivers the result to
 * onPurchasesUpdated. That method records the purchase in shared preferences, notifies the
 * activity, shows a blocking spinner and reports the device to the backend through ApiClient. The
 * backend reply comes back through onSuccess or onFailure, which close the spinner and restart the
 * licence dialog.
 */
package com.galdedex.essentials.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galdedex.essentials.R;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.googlep.GPurchasePOJO;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.licencekey.LicenceKeyDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GooglePlayBillingManager implements PurchasesUpdatedListener,APIClientCallback<GPurchasePOJO> {

    String TAG="BillingManager";
    private BillingClient mBillingClient;

    /**
     * Gates every billing call. It is set true only by a successful setup callback and reset on
     * disconnect. No reconnect is attempted, so after a disconnect startPurchaseFlow and
     * isSubscribed do nothing.
     */
    private boolean mConnectionStatus=false;
    private Activity activity;
    private static final String BASE_64_ENCODED_PUBLIC_KEY="YOUR_BASE64_ENCODED_PUBLIC_KEY";
    LicenceKeyDialog.LicenceValidListner licenceValidListner;
    /**
     * Created in showProgressDialog during a purchase. onSuccess and onFailure dismiss it, so they
     * expect a purchase update to have run first.
     */
    private ProgressDialog progressDialog;

    public GooglePlayBillingManager(Activity activity, LicenceKeyDialog.LicenceValidListner licenceValidListner)
    {
        Log.d(TAG, "GooglePlayBillingManager: ");
        this.licenceValidListner=licenceValidListner;
        this.activity=activity;
        // Registering this object as the listener is what routes purchase results to
        // onPurchasesUpdated.
        mBillingClient=new BillingClient.Builder(activity).setListener(this).build();
        startConnection();
    }

    public void startPurchaseFlow()
    {
        // Before setup has reported OK, this call silently does nothing, with no error and no
        // callback.
        if(mConnectionStatus)
        {
            Log.d(TAG, "startPurchaseFlow: ");
            // The SKU string must match the one checked in isSubscribed and queried in
            // querySkuDetailsAsync.
            BillingFlowParams.Builder billingFlowParam= new BillingFlowParams.Builder()
                    .setSku("paid_subscription").setType(BillingClient.SkuType.SUBS);

            mBillingClient.launchBillingFlow(activity,billingFlowParam.build());
        }
    }
    private void startConnection()
    {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Any non-OK setup code leaves mConnectionStatus false, which keeps the manager
                // inert.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // The billing client is ready. You can query purchases here.
                    mConnectionStatus = true;
                    // Checks right after connecting so an existing subscriber is reported to the
                    // listener without buying again. The return value is ignored here.
                    isSubscribed();

                    Log.d(TAG, "onBillingSetupFinished: "+responseCode);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                mConnectionStatus=false;
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });

    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK code with a null list is treated as no purchases.
        if (responseCode == BillingClient.BillingResponse.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                //---------Verify Valid Signature------------//
                verifyValidSignature(BASE_64_ENCODED_PUBLIC_KEY,purchase.getSignature());
                // The local flag is set before the backend update, so the purchase is kept even if
                // that call fails. The cast on the next line requires the activity to implement
                // LicenceValidListner.
                SharedPrefsUtils.setBooleanPreference(activity,SharedPrefsUtils.PURCHASE_STATUS,true);
                ((LicenceKeyDialog.LicenceValidListner) activity).onValidLicence();
                Log.d(TAG, "onPurchasesUpdated: purchase updated");
                //-----------GOOGLE PLAY PURCHASE USER UPDATE---------------//
                showProgressDialog();
                ApiClient apiClient=new ApiClient(activity);
                // The device id is derived from the stored user email. The reply arrives in this
                // object's onSuccess or onFailure.
                apiClient.googlePUpdate(this, HelperUtils.checkGetDeviceId(SharedPrefsUtils.getStringPreference(activity,SharedPrefsUtils.USER_EMAIL),activity));
            }}
        else if(responseCode==BillingClient.BillingResponse.USER_CANCELED)
        {
            // A cancel is only logged, and other error codes fall through with no action.
            Log.d(TAG, "onPurchasesUpdated: user cancled");

        }
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close it before the backend answers; only onSuccess
        // or onFailure dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    public boolean isSubscribed()
    {
        // areSubscriptionsSupported is evaluated first, so it queries the client even when the
        // connection is down.
        if(areSubscriptionsSupported()&& mConnectionStatus)
        {
            Purchase.PurchasesResult purchaseResult=mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> litSubscribed=purchaseResult.getPurchasesList();
            /*To check for subscription (only the first purchase is examined)*/

            for (Purchase purchase:litSubscribed) {
                // With purchases [other_sku, paid_subscription], the first item fails this test,
                // the loop breaks and false is returned.
                if (purchase.getSku().equals("paid_subscription")){
                    Log.d(TAG, "isSubscribed: method called");
                    licenceValidListner.onValidLicence();
                    return true;
                }
                else
                {
                    Log.d(TAG, "isSubscribed: else");
                }
                break;
            }
        }
        // Also reached when subscriptions are unsupported, the client is disconnected or no
        // purchases are returned.
        return false;
    }

    private void querySkuDetailsAsync()
    {
        List<String> skuList=new ArrayList<>();
        skuList.add("paid_subscription");
        // Runs asynchronously, and results arrive on the listener callback rather than as a return
        // value.
        mBillingClient.querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList, new SkuDetailsResponseListener(){
            @Override
            public void onSkuDetailsResponse(SkuDetails.SkuDetailsResult result) {
                if(result.getResponseCode()==BillingClient.BillingResponse.OK&& result.getSkuDetailsList()!=null)
                {
                    for (SkuDetails skudetails:result.getSkuDetailsList())
                    {
                        String plan=skudetails.getSku();
                        String price=skudetails.getPrice();
                    }


                }
            }});

    }

    private boolean verifyValidSignature(String base64Key, String signature)
    {
        try {
            Log.d(TAG, "verifyValidSignature: ");
            // Returns the verification result, or false if an IOException is thrown.
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, base64Key, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    public boolean areSubscriptionsSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        Log.d(TAG, "areSubscriptionsSupported: "+responseCode);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        // Only an OK response counts as supported; any other code is logged as a warning first.
        return responseCode == BillingClient.BillingResponse.OK;
    }

    @Override
    public void onSuccess(GPurchasePOJO data) {
        Log.d(TAG, "onSuccess: google purchase");
        progressDialog.dismiss();
        // The licence dialog restarts on both success and failure, so it is rebuilt after each
        // backend reply.
        LicenceKeyDialog.restartGaldedexDialogue(activity);
    }

    @Override
    public void onFailure(Exception e) {
        progressDialog.dismiss();
        // Shows a short error toast before restarting the licence dialog.
        Toast.makeText(activity, "" + activity.getString(R.string.somethingWentWrongTryAgain), Toast.LENGTH_SHORT).show();
        LicenceKeyDialog.restartGaldedexDialogue(activity);
    }
}
