// Stand-in for Huawei HMS Core's ConnectionResult codes (the HMS SDK is not served).
package com.huawei.hms.api;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
