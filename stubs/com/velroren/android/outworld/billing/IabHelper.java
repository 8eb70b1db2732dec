// Stand-in for Google Play in-app billing (the billing helper MainActivity calls). It talks to no
// store and always answers unpaid: setup succeeds, the inventory holds no purchase, and a
// purchase flow ends in a failure result. It never reports a purchase.
package com.velroren.android.outworld.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Billing helper that answers unpaid. Each listener is called right away, on the caller's thread.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * Declared for the callers' catch blocks; this helper never throws it.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The key is not used: there is no store to check it against.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(false));
    }

    /**
     * The inventory holds no purchase.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        listener.onQueryInventoryFinished(new IabResult(false), new Inventory());
    }

    /**
     * There is no store to buy from: the listener gets a failure and no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        listener.onIabPurchaseFinished(new IabResult(true), null);
    }

    /**
     * No purchase flow is ever pending, so no result is handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
    }
}
