// Stand-in for Google Play in-app billing: the inventory the IabHelper stand-in returns, which
// never holds a purchase.
package com.velroren.android.outworld.billing;

/**
 * An empty inventory.
 */
public class Inventory {

    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return false;
    }
}
