/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (an ad service, not rebuilt here): an
 * empty View that layouts hold, taking no room; a load never fills it and ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    private AdListener listener = new AdListener();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.onAdFailedToLoad(InterstitialAd.NO_FILL);
    }
}
