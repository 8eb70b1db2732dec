// Stand-in for Google Play in-app billing: a purchase record. The IabHelper stand-in never
// creates one; the type exists for the purchase listener's signature.
package com.velroren.android.outworld.billing;

/**
 * A bought item, named by its sku.
 */
public class Purchase {
    private String mSku;

    Purchase() {
    }

    public String getSku() {
        return mSku;
    }
}
