/*
 * Reports whether Google Play services or Huawei Mobile Services are usable on the device. Each
 * check returns false for a null context without calling the library, and returns true only on
 * that library's SUCCESS result.
 */
package com.calrefen.hamileliktakibi.siniflar;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

public class ServiceAvailability {

    public static boolean isGooglePlayAvailable(Context context){
        return context != null &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    public static boolean isHuaweiAvailable(Context context){
        return context != null &&
                HuaweiApiAvailability.getInstance()
                        .isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }
}
