// Stand-in for Google Mobile Ads' NativeAd: the texts of a loaded native ad.
package com.google.android.gms.ads.nativead;

/**
 * Gives only three texts; the real NativeAd also has images, an icon and destroy().
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
