/*
 * Shows a screen with four social-network buttons, a card and ads; each button tap logs an
 * analytics event and opens PeriodActivity. The inherited platform value chooses the ad path: the
 * Mediation object when it equals "mediation", and AdMob loading otherwise. Each path fills two
 * banner or native slots and a bottom banner. A persisted counter lets an interstitial load only
 * when it reaches a multiple of INTERSTITIAL_AD_SHOW_LIMIT. onStart then tries an app-open ad
 * through the same platform check. The analytics object is created before any listener is
 * attached, and each listener reads it on every tap.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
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

public class SocialEarnActivity extends BaseActivity {
    /**
     * Created at the start of onCreate, before the button listeners that log through it on each
     * tap.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the AdMob interstitial between its load callback and the full-screen callbacks; it is
     * null before a load, after a failed load and after any show outcome.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set only on the mediation path, so it is null when AdMob is in use; onStart touches it only
     * under the same platform check.
     */
    private Mediation mediation;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and on every return to the foreground, so the app-open ad is
        // tried each time the screen comes back.
        if ("mediation".equals(platform)) {
            mediation.showAppOpenAd();
        } else {
            Util.showAdIfAvailable(this);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_earn);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Both slots, MediumNativeadContainer2 and MediumNativeadContainer, get the same banner id
        // and flags, so they differ only in the container they fill.
        if("mediation".equals(platform)){
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id,100,bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer2,applovin_banner_id, 100,banner_status,display_type,native_ad_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer,applovin_banner_id, 100,banner_status,display_type,native_ad_status);

            if (open_ad_status){
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            Util.saveCounter(this, Util.getCounter(this) + 1);
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0){
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }

        }else{
            // On the AdMob path, the open ad is fetched before the banners are requested, so it is
            // already in progress by the time onStart tries to show one.
            if (open_ad_status){
                Util.fetchOpenAd(this,open_ad_unit_id);
            }
            AdUtil.AdmobBottomLoad(this,R.id.bottomadContainer,bottom_banner_ad_unit_id,bottom_status,"BANNER");
            AdUtil.AdmobNativeBannerLoad(this,R.id.MediumNativeadContainer,native_ad_unit_id,R.layout.native_ad_layout_small,"small",display_type,native_ad_status,banner_status,banner_ad_unit_id,"LARGE_BANNER");
            // Both AdMob slots use the same small native layout, unit ids and flags; only the
            // target container differs.
            AdUtil.AdmobNativeBannerLoad(this,R.id.MediumNativeadContainer2,native_ad_unit_id,R.layout.native_ad_layout_small,"small",display_type,native_ad_status,banner_status,banner_ad_unit_id,"LARGE_BANNER");

            // The counter rises on every onCreate, whatever interstitial_status is. With a limit
            // of 4, the interstitial loads at counts 4, 8, 12 and so on, and is skipped in
            // between.
            Util.saveCounter(this, Util.getCounter(this) + 1);
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0){
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load is asynchronous: onCreate continues, and the callbacks run once the SDK
                // reports a result.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");
                        // The full-screen callback is registered before show, so every outcome of
                        // this one-shot ad clears the field.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }
                        });

                        if (mInterstitialAd != null) {
                            // The ad is shown as soon as it loads, not in response to a tap, so it
                            // may appear a moment after the screen opens.
                            mInterstitialAd.show(SocialEarnActivity.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("Interstitial", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
            }
        }
        // Runs on both ad paths, after ad loading has started and before the card and button
        // listeners are set up.
        Util.disableAllButtonsAndEnableAfter(this,5000);

        LinearLayout cardContainer = findViewById(R.id.cardContainer);
        // CardViewUtils adds its card into cardContainer; "short" is passed to it as given.
        CardViewUtils.addRandomCardView(this, cardContainer, "short");

// ////////////////////////////
// FACEBOOK
// ////////////////////////////
        Button facebookButton = findViewById(R.id.facebookButton);
        // All four buttons log the same ITEM_ID and differ only in ITEM_NAME, so analytics reports
        // must use the name to tell them apart. Each then opens PeriodActivity without extras, so
        // the next screen cannot tell which button was tapped.
        facebookButton.setOnClickListener(view -> {
            Bundle data = new Bundle();
            data.putString(FirebaseAnalytics.Param.ITEM_ID, "SocialEarnNextButton");
            data.putString(FirebaseAnalytics.Param.ITEM_NAME, "Social Facebook Button Click");
            data.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, data);
            Intent intent = new Intent(SocialEarnActivity.this, PeriodActivity.class);
            startActivity(intent);
        });
        // ////////////////////////////
// INSTA
// ////////////////////////////
        Button instaButton = findViewById(R.id.instaButton);
        // Same event shape as the Facebook button, with its own ITEM_NAME and the same
        // PeriodActivity launch.
        instaButton.setOnClickListener(view -> {
            Bundle data = new Bundle();
            data.putString(FirebaseAnalytics.Param.ITEM_ID, "SocialEarnNextButton");
            data.putString(FirebaseAnalytics.Param.ITEM_NAME, "Social insta Button Click");
            data.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, data);
            Intent intent = new Intent(SocialEarnActivity.this, PeriodActivity.class);
            startActivity(intent);
        });
// ////////////////////////////
// Tiktok
// ////////////////////////////
        Button tiktokButton = findViewById(R.id.tiktokButton);
        tiktokButton.setOnClickListener(view -> {
            Bundle data = new Bundle();
            data.putString(FirebaseAnalytics.Param.ITEM_ID, "SocialEarnNextButton");
            data.putString(FirebaseAnalytics.Param.ITEM_NAME, "Social Tiktok Button Click");
            data.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, data);
            Intent intent = new Intent(SocialEarnActivity.this, PeriodActivity.class);
            startActivity(intent);
        });
// ////////////////////////////
// WP
// ////////////////////////////
        Button wpButton = findViewById(R.id.whatsappButton);
        wpButton.setOnClickListener(view -> {
            Bundle data = new Bundle();
            data.putString(FirebaseAnalytics.Param.ITEM_ID, "SocialEarnNextButton");
            data.putString(FirebaseAnalytics.Param.ITEM_NAME, "Social WP Button Click");
            data.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, data);
            Intent intent = new Intent(SocialEarnActivity.this, PeriodActivity.class);
            startActivity(intent);
        });

        // Alt Navigasyon Bar'ı ayarla
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);
        // The permission is only checked, not requested here, so the Wi-Fi scan runs only once it
        // has been granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNavigationView);
        }
    }
}
