/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): it never
 * has an ad, so a load ends in onAdFailedToLoad and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /** AdRequest.ERROR_CODE_NO_FILL of the real service. */
    static final int NO_FILL = 3;

    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.onAdFailedToLoad(NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
