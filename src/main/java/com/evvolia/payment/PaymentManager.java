/*
 * Wraps the Play Billing client for consumable in-app items. initialize builds the client with the
 * purchase listener below and starts connecting, and it must run first because every other method
 * except destroy uses the client. resetmSkuIdList and then getSkuDetailsAsync fetch product
 * details, which are cached so that purchase(sku) can look them up before it launches the billing
 * flow. Each PURCHASED purchase, whether it comes from the flow or from queryPurchases, is
 * consumed, and the PurchaseListener gets onSuccess only after a successful consume.
 */
package com.evvolia.payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentManager {

    /**
     * Replaced whenever a different activity asks, so the new manager starts without a client.
     */
    private static PaymentManager mInstance = null;
    /**
     * Set by initialize and cleared by destroy, whether or not the connection ever succeeded.
     */
    public static boolean bInitialized = false;

    private final Activity mActivity;
    private BillingClient mBillingClient = null;
    private SkuDetailsResponseListener mSkuListener = null;
    private PurchaseListener mPurchaseListener = null;
    private ArrayList<String> mSkuIdList = new ArrayList<String>();
    /**
     * Holds whatever list the latest details answer carried, null included; purchase searches it.
     */
    public List<SkuDetails> mSkuDetailsList_item = null;

    private PaymentManager(Activity activity) {
        mActivity = activity;
    }

    public static PaymentManager getInstance(Activity activity) {
        if (mInstance == null || mInstance.mActivity != activity) {
            mInstance = new PaymentManager(activity);
        }
        return mInstance;
    }

    public void initialize(BillingClientStateListener stateListener, SkuDetailsResponseListener skuListener, PurchaseListener purchaseListener) {
        mSkuListener = skuListener;
        mPurchaseListener = purchaseListener;
        // The library requires pending purchases to be enabled; a pending purchase then reaches
        // the listener below in a state other than PURCHASED.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(stateListener);
        bInitialized = true;
    }

    public void queryPurchases() {
        // Owned purchases that are already PURCHASED are consumed here, and each one reaches
        // onSuccess once it is consumed. Pending purchases are skipped, and a failed query ends
        // without any callback.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            return;
        }
        for (Purchase purchase : result.getPurchasesList()) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consume(purchase);
            }
        }
    }

    public void resetmSkuIdList(ArrayList<String> list) {
        mSkuIdList = new ArrayList<String>(list);
    }

    public void getSkuDetailsAsync() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuIdList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The list is cached before it is passed on, so purchase can find the item as soon
                // as the game hears the prices.
                mSkuDetailsList_item = skuDetailsList;
                mSkuListener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    public void purchase(String sku) {
        SkuDetails skuDetails = null;
        if (mSkuDetailsList_item != null) {
            for (SkuDetails d : mSkuDetailsList_item) {
                if (d.getSku().equals(sku)) {
                    skuDetails = d;
                    break;
                }
            }
        }
        // If the cache has no details for the id, or no answer has come yet, the purchase fails at
        // once without opening the billing screen.
        if (skuDetails == null) {
            mPurchaseListener.onFail();
            return;
        }

        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = mBillingClient.launchBillingFlow(mActivity, params);
        // Only a failed launch is reported here; the outcome of the flow arrives later in
        // mPurchasesUpdatedListener.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mPurchaseListener.onFail();
        }
    }

    public void destroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        bInitialized = false;
    }

    private void consume(final Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // onSuccess waits until Play confirms the consume, and it hands back the purchase
                // captured when consume was called.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mPurchaseListener.onSuccess(purchase);
                } else {
                    mPurchaseListener.onFail();
                }
            }
        });
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An error or a cancel gives one onFail. Otherwise each purchase is handled on its
            // own, so a list with one PURCHASED entry and one pending entry gives one consume and
            // one onFail.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                mPurchaseListener.onFail();
                return;
            }
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consume(purchase);
                } else {
                    mPurchaseListener.onFail();
                }
            }
        }
    };
}
