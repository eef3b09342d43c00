// Stand-in for Google Mobile Ads' AdListener: the callbacks of a banner or legacy interstitial.
// With the stand-in no ad ever loads, so only the failure callbacks are called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    /** The older failure callback, with the error code alone. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
