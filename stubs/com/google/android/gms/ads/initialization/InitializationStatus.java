// Stand-in for Google Mobile Ads' InitializationStatus: the result handed to the start-up
// listener (no ad networks are present in this build, so it carries nothing).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
