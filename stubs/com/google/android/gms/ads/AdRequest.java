/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request that
 * carries nothing to a server, for the screens' ad code to build and hand on.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
