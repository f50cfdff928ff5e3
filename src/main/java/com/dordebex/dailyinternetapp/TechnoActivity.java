/*
 * Shows a screen of four mobile-network buttons that each log their own Firebase SELECT_CONTENT
 * event and open ResultActivity. onCreate chooses, by the inherited platform value, either a
 * Mediation helper or AdMob through AdUtil and Util to fill a bottom banner and one medium ad
 * slot. It then raises the persisted launch counter that gates a full-screen interstitial. All
 * buttons are locked for five seconds after setup, and the bottom navigation gets a Wi-Fi count
 * badge when fine location is granted. onStart then shows an app-open ad through the same path.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TechnoActivity extends BaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set when an interstitial loads and reset to null once it is shown, dismissed or fails to
     * show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Only assigned on the mediation path, which is why onStart checks platform before touching
     * it.
     */
    private Mediation mediation;

    @Override
    protected void onStart() {
        super.onStart(); // Always call the superclass method first.
        // Relies on onCreate having run first. On the AdMob path, the static app-open ad is shown
        // only if an earlier asynchronous load has finished, and it is then cleared so it appears
        // once.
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
        // The layout must be in place before the container ids and buttons below are looked up.
        setContentView(R.layout.activity_techno);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if ("mediation".equals(platform)) {
            // Mediation
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            // Only one medium slot is filled on this screen.
            mediation.createBannerAd( R.id.MediumNativeadContainer, applovin_banner_id, 100, banner_status,display_type, native_ad_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }

            // Uses the same "ads_setting" counter as StreamingEarnActivity, so launches of either
            // screen count toward the cadence. With a limit of 4, a stored 7 becomes 8 and an
            // interstitial is requested. The limit must be non-zero for the modulo.
            Util.saveCounter(TechnoActivity.this, Util.getCounter(TechnoActivity.this) + 1);
            if (interstitial_status && Util.getCounter(TechnoActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            // admob
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");

            // Uses the native_ad_layout_small2 layout, with both the native and fallback banner
            // unit ids, so AdUtil can choose the format from display_type and the status flags.
            AdUtil.AdmobNativeBannerLoad(this, R.id.MediumNativeadContainer, native_ad_unit_id, R.layout.native_ad_layout_small2, "small", display_type, native_ad_status, banner_status, banner_ad_unit_id, "LARGE_BANNER");

            // Here the open-ad request is made after the banners. Util skips it while an earlier
            // loaded ad is still waiting, and onStart shows it only after the load completes.
            if (open_ad_status)   Util.fetchOpenAd(TechnoActivity.this,open_ad_unit_id);
            // Show interstial
            Util.saveCounter(this, Util.getCounter(this) + 1);
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad is shown straight from the load callback instead of being kept for a
                // later moment.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");
                                // The ad was loaded successfully.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    // Each of the three outcomes below clears the field, so the
                                    // same ad is not shown twice.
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
                                    mInterstitialAd.show(TechnoActivity.this);
                                } else {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }

                            // A failed load is only logged; the counter has already advanced, so
                            // the next chance comes at the next multiple of the limit.
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.i("Interstitial", loadAdError.getMessage());
                                // The ad load failed.
                                mInterstitialAd = null;
                            }
                        });
            }
        }

        //disableAllButtonsAndEnableAfter 5s
        Util.disableAllButtonsAndEnableAfter(this, 5000);


        // The five-second lock applied just above also covers these buttons, whose text counts
        // down as "Loading (n)" until it is restored.
        Button g3Button = findViewById(R.id.g3Button);
        g3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                // Each button has its own ITEM_ID and ITEM_NAME, but all four open ResultActivity
                // with no extras.
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Techno3GButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Techno 3G Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                Intent intent = new Intent(TechnoActivity.this, ResultActivity.class);
                startActivity(intent);
            }
        });

        Button g4Button = findViewById(R.id.g4Button);
        g4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Techno4GButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Techno 4G Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(TechnoActivity.this, ResultActivity.class);
                startActivity(intent);
            }
        });

        Button lteButton = findViewById(R.id.lteButton);
        lteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "TechnoLteButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Techno LTE Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(TechnoActivity.this, ResultActivity.class);
                startActivity(intent);
            }
        });

        Button g5Button = findViewById(R.id.g5Button);
        g5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Techno5GButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Techno 5G Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(TechnoActivity.this, ResultActivity.class);
                startActivity(intent);
            }
        });


        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        // nav_home is marked as the selected tab here.
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_home,TechnoActivity.this);
        // Only with fine location granted: Wi-Fi is switched on if needed, a scan is started, and
        // the nav_wifi badge shows how many results getScanResults currently holds.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this,bottomNav);
        }


    }

}
