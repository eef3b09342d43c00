// Stand-in for Google Mobile Ads' MobileAds: start-up of the (absent) SDK. Initialisation
// completes at once with no ad networks; the volume and request settings do nothing here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        AdCallbacks.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() { });
            }
        });
    }

    /** Volume of video ads, 0 (muted) to 1 (full). */
    public static void setAppVolume(float volume) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
