/*
 * Shows a screen of four streaming-service buttons that all lead to PeriodActivity, surrounded by
 * ads and analytics. onCreate chooses one of two ad paths by the inherited platform value: a
 * Mediation helper, or AdMob through AdUtil and Util. It then raises a persisted launch counter,
 * which decides whether a full-screen interstitial is loaded and shown. Every button is locked for
 * five seconds, and each click logs a Firebase SELECT_CONTENT event before it starts the next
 * screen. The bottom navigation gets a Wi-Fi badge when location permission is granted, and
 * onStart shows an app-open ad through whichever path onCreate set up.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Settings such as platform, the ad unit ids, the status flags and INTERSTITIAL_AD_SHOW_LIMIT are
 * inherited rather than declared here.
 */
public class StreamingEarnActivity extends BaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the loaded interstitial only from its load until it is shown, dismissed or fails to
     * show; each of those callbacks sets it back to null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created only on the mediation path of onCreate and left null on the AdMob path, so every use
     * sits behind the same platform check.
     */
    private Mediation mediation;
    @Override
    protected void onStart() {
        // onCreate has already run, so mediation is set on the mediation path. On the AdMob path,
        // showAdIfAvailable shows the shared static app-open ad only if an earlier fetchOpenAd
        // load has completed, and then clears it. The load started in this onCreate is
        // asynchronous and may not be ready for the first onStart.
        super.onStart(); // Always call the superclass method first.
        if ("mediation".equals(platform)) {
            mediation.showAppOpenAd();
        } else {
            Util.showAdIfAvailable(this);
        }
    }

    /**
     * onPause, onResume and onDestroy only delegate to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    // ==========================================================
    // Lifecycle: onResume (gọi khi quay lại app hoặc Activity mới mở)
    // ==========================================================
    @Override
    public void onResume() {
        super.onResume();
    }

    // ==========================================================
    // Lifecycle: onDestroy (gọi khi Activity bị hủy hoàn toàn)
    // ==========================================================
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the ad helpers and findViewById calls below, because they
        // look up their containers and buttons in it.
        setContentView(R.layout.activity_streaming_earn);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if ("mediation".equals(platform)) {
            // Mediation
            mediation = new Mediation(this);
            // Mediation is initialized before any ad is requested through it; the bottom slot and
            // both medium slots are then filled by the helper.
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id, 100, bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer2,applovin_banner_id,100,banner_status,display_type, native_ad_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer,applovin_banner_id,100,banner_status,display_type, native_ad_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // The counter is stored as an int under "counter" in the "ads_setting" preferences.
            // TechnoActivity runs the same step, so the interstitial cadence counts launches
            // across screens. With a limit of 3, a stored 5 becomes 6 and the interstitial is
            // requested, while 7 and 8 skip it. The limit must be non-zero or the modulo throws.
            Util.saveCounter(StreamingEarnActivity.this, Util.getCounter(StreamingEarnActivity.this) + 1);
            if (interstitial_status && Util.getCounter(StreamingEarnActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            // Starts loading the app-open ad that onStart later shows; Util skips the request
            // while an earlier loaded ad is still unshown.
            if (open_ad_status)   Util.fetchOpenAd(StreamingEarnActivity.this,open_ad_unit_id);

            // admob
            AdUtil.AdmobBottomLoad(this,R.id.bottomadContainer,bottom_banner_ad_unit_id,bottom_status,"BANNER");

            // Both medium containers receive the native unit id and the fallback banner unit id,
            // together with display_type and both status flags, so AdUtil picks the format; the
            // bottom container gets a plain banner.
            AdUtil.AdmobNativeBannerLoad(this,
                    R.id.MediumNativeadContainer,
                    native_ad_unit_id,
                    R.layout.native_ad_layout_small,"small", display_type, native_ad_status, banner_status, banner_ad_unit_id,"LARGE_BANNER");
            AdUtil.AdmobNativeBannerLoad(this,
                    R.id.MediumNativeadContainer2,
                    native_ad_unit_id,
                    R.layout.native_ad_layout_small,"small", display_type, native_ad_status, banner_status, banner_ad_unit_id,"LARGE_BANNER");
            // Same shared launch counter as the mediation branch, advanced once per onCreate.
            Util.saveCounter(StreamingEarnActivity.this,Util.getCounter(StreamingEarnActivity.this)+1);
            if(interstitial_status && Util.getCounter(StreamingEarnActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT ==0){
                AdRequest adRequest = new AdRequest.Builder().build();
                // The interstitial is shown as soon as it loads rather than being kept for later;
                // a failed load is only logged and nothing is shown.
                InterstitialAd.load(StreamingEarnActivity.this,interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");
                                // Whichever way the full-screen ad ends, the reference is dropped,
                                // so a shown ad is not reused.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        mInterstitialAd = null;
                                    }
                                });
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(StreamingEarnActivity.this);
                                } else {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.i("Interstitial", loadAdError.getMessage());
                                mInterstitialAd = null;
                            }
                        });
            }
        }

        //disableAllButtonsAndEnableAfter 5s
        Util.disableAllButtonsAndEnableAfter(this,5000);

        //cardContainer
        LinearLayout cardContainer = findViewById(R.id.cardContainer);
        // Adds a card of the "short" kind into cardContainer, which must exist in this layout.
        CardViewUtils.addRandomCardView(this, cardContainer, "short");

        // The buttons were disabled just above for 5000 ms, showing "Loading (n)" each second
        // before their text is restored, so these listeners cannot fire during that window.
        Button youtubeButton = findViewById(R.id.youtubeButton);
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                // All four buttons share this ITEM_ID and the same PeriodActivity target; only
                // ITEM_NAME tells the clicks apart in analytics.
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "StreamingEarnNextButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Streaming YT Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                // No extras are passed, so PeriodActivity receives nothing about which service was
                // chosen.
                Intent intent = new Intent(StreamingEarnActivity.this, PeriodActivity.class);
                startActivity(intent);
            }
        });


        Button netflixButton = findViewById(R.id.netflixButton);
        netflixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "StreamingEarnNextButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Streaming Netflix Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(StreamingEarnActivity.this, PeriodActivity.class);
                startActivity(intent);
            }
        });

        Button hboButton = findViewById(R.id.hboButton);
        hboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "StreamingEarnNextButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Streaming HBO Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(StreamingEarnActivity.this, PeriodActivity.class);
                startActivity(intent);
            }
        });

        Button amazonPrimeButton = findViewById(R.id.primeButton);
        amazonPrimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "StreamingEarnNextButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Streaming AmazonPrime Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(StreamingEarnActivity.this, PeriodActivity.class);
                startActivity(intent);
            }
        });

        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        // nav_home is marked as the selected tab on this screen.
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_home,StreamingEarnActivity.this);

        // The scan runs only with fine location granted. It turns Wi-Fi on if it is off, starts a
        // scan, and sets the nav_wifi badge to the size of getScanResults. That list holds the
        // results available at that moment, not those of the scan just started.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this,bottomNav);
        }
    }

}
