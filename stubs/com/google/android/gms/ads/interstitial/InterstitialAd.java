// Stand-in for Google Mobile Ads' InterstitialAd (the load-callback API): load() never fills and
// reports a no-fill failure, so callers go on without an ad; no instance is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdCallbacks;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        AdCallbacks.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(AdCallbacks.noFill());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
