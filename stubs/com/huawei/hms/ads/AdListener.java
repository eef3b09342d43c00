// Stand-in for Huawei HMS Ads' AdListener (banner callbacks). The stand-in banner never loads an
// ad, so onAdLoaded is never called.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
