// Part of the Google Mobile Ads stand-in: runs an SDK callback (start-up done, "no fill") on the
// main thread after the current call returns, as the SDK answers later, so listeners set after
// loadAd still hear it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdCallbacks {
    private AdCallbacks() {
    }

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL);
    }
}
