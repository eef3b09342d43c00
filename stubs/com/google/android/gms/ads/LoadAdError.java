// Stand-in for Google Mobile Ads' LoadAdError: why an ad did not load. The stand-in reports
// ERROR_CODE_NO_FILL for every request, as no ad is ever served here.
package com.google.android.gms.ads;

public class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
