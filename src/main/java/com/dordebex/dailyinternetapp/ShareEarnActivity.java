/*
 * Shows a screen where the user shares the app's store link through the system share sheet, with
 * ads around it. onCreate uses the inherited platform value to pick one of two ad paths: the
 * Mediation object when it equals "mediation", and AdMob loading through AdUtil, Util and a
 * directly loaded interstitial otherwise. Both paths bump a persisted counter and load an
 * interstitial only when the counter is a multiple of INTERSTITIAL_AD_SHOW_LIMIT. onStart then
 * tries an app-open ad through the same platform check. Both share buttons call shareContent,
 * which builds the message and hands it to a chooser.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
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

public class ShareEarnActivity extends BaseActivity {
    /**
     * Holds the loaded AdMob interstitial from its load callback until the full-screen callbacks
     * clear it. It is null before a load, after a failed load, and once the ad has been shown,
     * dismissed or has failed to show.
     */
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created only in the mediation branch of onCreate, so it stays null on the AdMob path;
     * onStart reads it only under the same platform check.
     */
    private Mediation mediation;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again each time the activity returns to the foreground,
        // so an app-open ad is tried on every return, not only on the first launch.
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
        setContentView(R.layout.activity_share_earn);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if("mediation".equals(platform)){
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id,100,bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer2,applovin_banner_id, 100,banner_status,display_type,native_ad_status);

            if (open_ad_status){
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }

            // The counter is raised on every onCreate, even when interstitials are off. With a
            // limit of 3, counts 1 and 2 skip the interstitial, 3 loads one, and 6 loads the next.
            Util.saveCounter(this, Util.getCounter(this) + 1);
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0){
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }

        }else{
            AdUtil.AdmobBottomLoad(this,R.id.bottomadContainer,bottom_banner_ad_unit_id,bottom_status,"BANNER");
            AdUtil.AdmobNativeBannerLoad(this,R.id.MediumNativeadContainer2,native_ad_unit_id,R.layout.native_ad_layout_small2,"small",display_type,native_ad_status,banner_status,banner_ad_unit_id,"LARGE_BANNER");

            if (open_ad_status){
                Util.fetchOpenAd(this,open_ad_unit_id);
            }
            // Same counting rule as the mediation branch, but here the interstitial is loaded
            // directly through the AdMob SDK.
            Util.saveCounter(this, Util.getCounter(this) + 1);
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0){
                AdRequest adRequest = new AdRequest.Builder().build();
                // Loading is asynchronous: onCreate carries on, and one of the two callbacks below
                // runs later, once the SDK has a result.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");
                        // The full-screen callback is attached before show is called, so every
                        // outcome of this single ad clears the field.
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
                            // The ad is shown as soon as it loads, so it can cover the screen
                            // shortly after it opens rather than after a tap.
                            mInterstitialAd.show(ShareEarnActivity.this);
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
        // Called on both ad paths, after the ad requests have started and before any button
        // listener is attached.
        Util.disableAllButtonsAndEnableAfter(this,5000);

        Button fbButton = findViewById(R.id.share_facebook);
        // The null checks let the layout leave out either button without a crash; both buttons
        // lead to the same share action.
        if (fbButton != null) {
            fbButton.setOnClickListener(v -> {
                shareContent();
            });
        }
        Button shareButton = findViewById(R.id.share_now);
        if (shareButton != null) {
            shareButton.setOnClickListener(v -> {
                shareContent();
            });
        }
        // Alt Navigasyon Bar'ı ayarla
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);
        // Location permission is only checked here, never requested, so the Wi-Fi scan is skipped
        // until the permission has been granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNavigationView);
        }
    }

    private void shareContent() {
        // The store link uses this app's own package name as its id parameter, so it follows the
        // installed application id.
        String packageName = getPackageName();
        String playStoreUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        String textToShare = getString(R.string.share_text) + " " + playStoreUrl;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.setType("text/plain");
        // The message is share_text, a space, then the store link. Wrapping the intent in
        // createChooser shows the "Share to" picker every time instead of going to a remembered
        // default app.
        startActivity(Intent.createChooser(sendIntent, "Share to"));
    }
}
