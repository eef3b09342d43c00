// Stand-in for Huawei HMS Core's HuaweiApiAvailability: this build carries no HMS Core, so it
// always reports the service as missing.
package com.huawei.hms.api;

import android.content.Context;

public final class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
