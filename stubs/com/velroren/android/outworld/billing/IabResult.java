// Stand-in for Google Play in-app billing: the outcome of one call to the IabHelper stand-in.
package com.velroren.android.outworld.billing;

/**
 * Success or failure of a billing call.
 */
public class IabResult {
    private final boolean mFailure;

    IabResult(boolean failure) {
        mFailure = failure;
    }

    public boolean isFailure() {
        return mFailure;
    }
}
