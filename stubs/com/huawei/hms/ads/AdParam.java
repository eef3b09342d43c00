// Stand-in for Huawei HMS Ads' AdParam (an ad request; HMS is not served and never fills here).
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
