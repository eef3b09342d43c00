// Stand-in for Google Mobile Ads' AdManagerAdRequest (an Ad Manager request; never filled here).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.Collections;
import java.util.List;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(List<String> testDevices) {
        super(testDevices);
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(Collections.<String>emptyList());
        }
    }
}
