// Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest): carries
// nothing, only lets the callers build one and hand it to the AdView stand-in.
package com.google.android.gms.ads;

/**
 * An empty ad request.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
