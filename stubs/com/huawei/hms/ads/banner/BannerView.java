// Stand-in for Huawei HMS Ads' BannerView: an empty banner frame, usable from layouts and code;
// loadAd never fills it (HMS is not served).
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class BannerView extends FrameLayout {
    private AdListener adListener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** No HMS ads are served in this build: the request is dropped and the banner stays empty. */
    public void loadAd(AdParam param) {
    }
}
