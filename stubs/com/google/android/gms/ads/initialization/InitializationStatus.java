// Stand-in for Google Mobile Ads: the status that MobileAds.initialize hands to its listener; no adapter reports one.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
