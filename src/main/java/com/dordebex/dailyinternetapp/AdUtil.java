/*
 * Loads Google Mobile Ads banners and native ads into containers found by id on the given
 * activity. Both public entry points resolve the container, then either hand off to loadBanner or
 * loadNative, or set the container to GONE. loadBanner makes the container VISIBLE at once, while
 * loadNative waits until an ad arrives. Nothing is kept between calls, so each call builds a fresh
 * view or loader and a fresh request.
 */
package com.dordebex.dailyinternetapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * AdMob counterpart of Mediation's banner methods: places a banner or a native ad in a container
 * of the activity, or hides the container when the ad is switched off.
 */
public class AdUtil {

    /**
     * With status on, an AdView of the given size ("BANNER", "LARGE_BANNER" or
     * "MEDIUM_RECTANGLE") is added to the shown container and loaded; otherwise the container is
     * hidden.
     */
    public static void AdmobBottomLoad(Activity activity, int containerId, String unitId, boolean status, String size) {
        // findViewById looks in the activity's current layout, so this must run after
        // setContentView has installed a layout that contains containerId.
        ViewGroup container = activity.findViewById(containerId);
        if (status) {
            loadBanner(activity, container, unitId, size);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as Mediation.createBannerAd: "native" loads a native ad into nativeLayoutId when
     * nativeStatus is on and hides the container otherwise; "banner" shows a banner of bannerSize
     * when bannerStatus is on and hides the container otherwise. Any other displayType does
     * nothing. template ("small" or "standart") only names the kind of layout; both are bound the
     * same way.
     */
    public static void AdmobNativeBannerLoad(Activity activity, int containerId, String nativeUnitId, int nativeLayoutId,
                                             String template, String displayType, boolean nativeStatus,
                                             boolean bannerStatus, String bannerUnitId, String bannerSize) {
        ViewGroup container = activity.findViewById(containerId);
        // The literal comes first in each comparison, so a null displayType falls through to the
        // case that does nothing.
        if ("native".equals(displayType)) {
            if (nativeStatus) {
                loadNative(activity, container, nativeUnitId, nativeLayoutId);
            } else {
                container.setVisibility(View.GONE);
            }
        } else if ("banner".equals(displayType)) {
            if (bannerStatus) {
                loadBanner(activity, container, bannerUnitId, bannerSize);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    private static void loadBanner(Activity activity, ViewGroup container, String unitId, String size) {
        // addView appends rather than replaces, unlike loadNative, so each call adds one more
        // banner to the container.
        AdView adView = new AdView(activity);
        // The size and the unit id are both set before loadAd, because the SDK needs them before a
        // request is made.
        adView.setAdSize(adSize(size));
        adView.setAdUnitId(unitId);
        container.setVisibility(View.VISIBLE);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The loaded ad's headline, body and call to action are bound into the layout, whose root is
     * a NativeAdView, and the layout replaces the container's content.
     */
    private static void loadNative(Activity activity, ViewGroup container, String unitId, int layoutId) {
        AdLoader adLoader = new AdLoader.Builder(activity, unitId)
                .forNativeAd(nativeAd -> {
                    // Inflation happens inside the callback, so nothing is added until an ad
                    // arrives. No failure listener is set, so if loading fails the container keeps
                    // its earlier visibility and content.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(layoutId, container, false);
                    TextView headline = adView.findViewById(R.id.ad_headline);
                    TextView body = adView.findViewById(R.id.ad_body);
                    Button callToAction = adView.findViewById(R.id.ad_call_to_action);
                    headline.setText(nativeAd.getHeadline());
                    body.setText(nativeAd.getBody());
                    callToAction.setText(nativeAd.getCallToAction());
                    // The asset views are registered and then setNativeAd is called, so the SDK
                    // links the shown texts to this ad; setting the texts alone does not.
                    adView.setHeadlineView(headline);
                    adView.setBodyView(body);
                    adView.setCallToActionView(callToAction);
                    adView.setNativeAd(nativeAd);
                    // Because removeAllViews runs before addView, a later ad replaces the earlier
                    // one instead of being added next to it.
                    container.removeAllViews();
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Maps the size name to an AdSize. Null or any unmatched string, including "BANNER", gives
     * AdSize.BANNER; for example "MEDIUM_RECTANGLE" gives AdSize.MEDIUM_RECTANGLE.
     */
    private static AdSize adSize(String size) {
        if ("LARGE_BANNER".equals(size)) {
            return AdSize.LARGE_BANNER;
        } else if ("MEDIUM_RECTANGLE".equals(size)) {
            return AdSize.MEDIUM_RECTANGLE;
        }
        return AdSize.BANNER;
    }
}
