// Stand-in for Google Mobile Ads' older InterstitialAd: a load never fills, so the listener hears
// a no-fill failure, isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String unitId) {
        this.adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdCallbacks.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdCallbacks.noFill());
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad once loaded; as none ever loads here, there is nothing to show. */
    public void show() {
    }
}
