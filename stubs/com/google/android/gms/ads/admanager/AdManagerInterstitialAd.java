// Stand-in for Google Mobile Ads' AdManagerInterstitialAd: load() never fills and reports a
// no-fill failure, so callers go on without an ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdCallbacks;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            final AdManagerInterstitialAdLoadCallback callback) {
        AdCallbacks.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(AdCallbacks.noFill());
            }
        });
    }
}
