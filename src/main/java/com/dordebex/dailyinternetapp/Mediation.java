/*
 * Wraps AppLovin MAX for one activity. initialize selects the max mediation provider and starts
 * the SDK; the create methods place ad views into layout containers found by id, or hide those
 * containers; the app open ad is loaded and later shown on demand; and interstitials show
 * themselves as soon as they load. Callers construct it with the activity, call initialize, then
 * the create and load methods, as LastresultActivity does in onCreate. Every create call replaces
 * the shared adView field, so that field refers only to the most recently created banner.
 */
package com.dordebex.dailyinternetapp;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.TimeUnit;

public class Mediation {

    /**
     * Used to find containers, read resources and create every ad, so each instance is bound to
     * this one activity.
     */
    private Activity activity;
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures to size the retry delay; onAdLoaded resets it.
     */
    private int retryAttempt = 0;
    private MaxAppOpenAd appOpenAd;

    public Mediation(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // The completion listener is empty, so later load calls are issued without waiting for
        // initialization to finish.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

            }
        });
    }

    void loadAppOpenAd(String unitId) {
        // Each call replaces appOpenAd with a new instance for the given unit and starts loading
        // it.
        appOpenAd = new MaxAppOpenAd(unitId, activity);
        appOpenAd.loadAd();
    }

    public void showAppOpenAd() {
        // Both checks are needed: appOpenAd is null until loadAppOpenAd runs, and isReady stays
        // false until a load has succeeded.
        if (appOpenAd != null && appOpenAd.isReady()) {
            appOpenAd.showAd();
        }
    }

    /**
     * For "native", only hides the container when isMrecStatus is false. For "banner", shows a
     * fixed 300 by 250 dp ad, or hides the container when adSwitch is off. Any other type leaves
     * the container unchanged.
     */
    void createMrecAd(int id, String adUnitId, boolean adSwitch, String AdType, boolean isMrecStatus) {
        if ("native".equals(AdType)) {
            if (!isMrecStatus) {
                ViewGroup viewGroup = activity.findViewById(id);
                viewGroup.setVisibility(View.GONE);
            }
        } else if ("banner".equals(AdType)) {
            if (adSwitch) {
                adView = new MaxAdView(adUnitId, activity);
                adView.setListener(new BannerAdListener());
                // dpToPx scales by screen density, so at density 2.0 the view is 600 by 500
                // pixels.
                int widthPx = AppLovinSdkUtils.dpToPx(activity, 300);
                int heightPx = AppLovinSdkUtils.dpToPx(activity, 250); // Set height to 250 DP
                adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
                ViewGroup viewGroup = activity.findViewById(id);
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.addView(adView);
                adView.loadAd();
            } else {
                ViewGroup viewGroup = activity.findViewById(id);
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same native and banner rules as createMrecAd, but the banner fills the container width and
     * takes its height from R.dimen.banner_height.
     */
    void createBannerAd(int id, String adUnitId, int size, boolean adSwitch, String AdType, boolean isMrecStatus) {
        if ("native".equals(AdType)) {
            if (!isMrecStatus) {
                ViewGroup viewGroup = activity.findViewById(id);
                viewGroup.setVisibility(View.GONE);
            }
        } else if ("banner".equals(AdType)) {
            if (adSwitch) {
                adView = new MaxAdView(adUnitId, activity);
                adView.setListener(new BannerAdListener());

                int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
                adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

                ViewGroup viewGroup = activity.findViewById(id);
                viewGroup.setVisibility(View.VISIBLE);
                // The view is added before loadAd, so it already holds its space in the layout
                // while the ad loads.
                viewGroup.addView(adView);
                adView.loadAd();
            } else {
                ViewGroup viewGroup = activity.findViewById(id);
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only adSwitch decides here: when on, it places a full-width banner sized by
     * R.dimen.bottom_height; when off, it hides the container.
     */
    void createBottomBannerAd(int id, String adUnitId, int size, boolean adSwitch) {
        if (adSwitch) {
            adView = new MaxAdView(adUnitId, activity);
            adView.setListener(new BannerAdListener());

            int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.bottom_height);
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

            ViewGroup viewGroup = activity.findViewById(id);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(adView);
            adView.loadAd();
        } else {
            ViewGroup viewGroup = activity.findViewById(id);
            viewGroup.setVisibility(View.GONE);
        }
    }

    void createInterstitialAd(String adUnitId) {
        // Replaces any earlier interstitial; because the listener shows the ad right after it
        // loads, calling this both loads and displays it.
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(new InterstitialAdListener());
        interstitialAd.loadAd();
    }

    private class BannerAdListener implements MaxAdViewAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }
    }

    /**
     * Drives the interstitial lifecycle: show on load, retry failed loads with growing delays, and
     * reload after a display failure.
     */
    private class InterstitialAdListener implements MaxAdViewAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
            // A success starts the next failure's back-off again at 2 seconds.
            retryAttempt = 0;
            // Showing here makes the interstitial appear as soon as it loads, with no separate
            // show call from the activity.
            interstitialAd.showAd();
            Log.d("INTERSTITIAL", "OnAdLoaded");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Interstitial ad failed to load; retry with exponential backoff capped at 64 seconds.
            retryAttempt++;
            // min caps the exponent at 6, so the third straight failure waits 2^3 = 8 seconds and
            // the sixth and later failures wait 2^6 = 64 seconds.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
            // The no-argument Handler binds to the calling thread's Looper; the delayed retry
            // reloads the same interstitialAd instance.
            new Handler().postDelayed(() -> interstitialAd.loadAd(), delayMillis);
            Log.d("INTERSTITIAL", "OnAdLoadFailed");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Interstitial ad failed to display; load the next ad.
            interstitialAd.loadAd();
            Log.d("INTERSTITIAL", "OnAdDisplayFailed");
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.d("INTERSTITIAL", "OnAdDisplayed");
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }
    }
}
