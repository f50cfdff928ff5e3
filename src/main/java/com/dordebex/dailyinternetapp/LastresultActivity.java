/*
 * Builds the screen laid out in activity_lastresult. It sets up ads through either the AppLovin
 * Mediation helper or AdMob, depending on the inherited platform flag. It then records the current
 * time as the last result time in preferences, optionally sends a push notification, asks Play for
 * an in-app review, and wires buttons that log a Firebase SELECT_CONTENT event before opening
 * another activity. The flags, ad unit ids and keys come from BaseActivity. onCreate must run
 * before onStart, because onStart uses the mediation object that onCreate creates, and a persisted
 * counter decides which creations also load an interstitial.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LastresultActivity extends BaseActivity {
    /**
     * Holds the AdMob interstitial only between loading and showing; every full-screen callback
     * and a failed load set it back to null, so a used ad is not kept or shown again.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Obtained in onCreate and used by every click listener below to log button taps.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Non-null only when platform is "mediation"; onStart reads it under the same check, so the
     * AdMob path never touches it.
     */
    private Mediation mediation;

    @Override
    protected void onStart() {
        super.onStart();
        // Show the open ad if one is available.
        if ("mediation".equals(platform)) {
            // The app open load starts in onCreate and finishes asynchronously, so on the first
            // start the ad may not be ready yet; showAppOpenAd then does nothing, and a later
            // onStart, when the activity becomes visible again, can show it.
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
        setContentView(R.layout.activity_lastresult);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        if ("mediation".equals(platform)) {
            // Must be created and initialized before the create and load calls below, because
            // every Mediation method works through this activity.
            mediation = new Mediation(this); // 'this' is the activity context
            mediation.initialize();

            // Call the Bottom Banner ad
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            // Call the 2nd Medium Native or Banner Ad
            mediation.createBannerAd(R.id.MediumNativeadContainer2, applovin_banner_id, 100, banner_status, display_type, native_ad_status);
            // Load the app open ad
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // Increment the counter each time the activity is created
            Util.saveCounter(this, Util.getCounter(this) + 1);
            // Show the interstitial ad if counter reached
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                // The counter is saved and read back across creations, so with a limit of 3 only
                // the 3rd, 6th, 9th and later such openings of this screen load an interstitial;
                // Mediation's listener shows it as soon as it loads.
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }

        } else {
            // Admob Load Bottom Banner Ad
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            //Admob Native Banner Ad Load
            AdUtil.AdmobNativeBannerLoad(this, R.id.MediumNativeadContainer2, native_ad_unit_id, R.layout.native_ad_layout_small2, "small", display_type, native_ad_status, banner_status, banner_ad_unit_id, "LARGE_BANNER");
            // Load the open ad
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            // Increment the counter each time the activity is created
            Util.saveCounter(this, Util.getCounter(this) + 1);
            // Show the interstitial ad if counter reached
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                // A fresh request is built for each qualifying creation, and the ad is shown
                // directly from onAdLoaded rather than kept for a later moment.
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(LastresultActivity.this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");
                        // The callback is attached before show, so dismissal, a show failure or
                        // the ad appearing each drop the reference.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                            }
                        });
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(LastresultActivity.this);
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

        LinearLayout cardContainer = findViewById(R.id.cardContainer);
        CardViewUtils.addRandomCardView(LastresultActivity.this, cardContainer, "long");


        Util.disableAllButtonsAndEnableAfter(this, 5000);

        // Store the current time as the "last result time" in SharedPreferences
        SharedPreferences sharedPref = getSharedPreferences("last_result", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores epoch milliseconds; apply() queues the disk write without blocking onCreate, and
        // each creation overwrites the previous value.
        editor.putLong("last_result_time", System.currentTimeMillis());
        editor.apply();


        String OS_notify_title = getResources().getString(R.string.earn_notify_title);
        String OS_notify_text = getResources().getString(R.string.earn_notify_text);

        if (os_notify_status) {
            // Runs on every creation while os_notify_status is set, so each visit to this screen
            // sends one notification request with the earn title and text.
            Util.OSSendNotification(LastresultActivity.this, OS_notify_title, OS_notify_text, onesignal_app_id, ONESIGNAL_REST_API_KEY);
        }

        if (rewarded_status) {
            // The button is touched only when rewarded_status is set; otherwise its visibility
            // stays as the layout defines it and it gets no listener.
            Button showButton = findViewById(R.id.rewarded_button);
            showButton.setVisibility(View.VISIBLE);
            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each button below follows the same pattern: it logs SELECT_CONTENT with its
                    // own ITEM_ID, then starts the target activity without finishing this one, so
                    // Back returns here.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "LastResultRewardedButton");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Last Result Rewarded Button Click");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                    Intent intent = new Intent(LastresultActivity.this, EarnCoinActivity.class);
                    startActivity(intent);

                }
            });


        }

        Button invitedButton = findViewById(R.id.invited_button);
        invitedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "LastResultEarnShareButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Last Result EarnShare Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                Intent intent = new Intent(LastresultActivity.this, ShareEarnActivity.class);
                startActivity(intent);
            }
        });

        // In-App Review popup
        ReviewManager manager = ReviewManagerFactory.create(this);
        // Requesting the flow first yields the ReviewInfo that launchReviewFlow needs; Play
        // decides whether the dialog actually appears, and the listeners only log, so no later
        // code waits on the outcome.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(this, reviewInfo).addOnFailureListener(rateAppFlow -> {
                }).addOnCompleteListener(rateAppFlow -> Log.d("REVIEW", "In-App Review Success"))
                        .addOnFailureListener(rateAppFlow -> Log.d("REVIEW", "In-App Review Rating Failed"));
            }
        }).addOnFailureListener(inAppReviewFlow -> Log.d("In-App Review", "In-App Request Failed " + inAppReviewFlow));


        // Go to MainActivity when the user clicks the button
        Button homeButton = findViewById(R.id.home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "LastResultHomeButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Last Result Home Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                Intent intent = new Intent(LastresultActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        Button wifiButton = findViewById(R.id.wifi_button);
        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "LastResultWifiButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Last Result Wifi List Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                Intent intent = new Intent(LastresultActivity.this, WifiListActivity.class);
                startActivity(intent);
            }
        });

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Marks nav_home as the selected item while this screen is shown.
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);

        // The Wi-Fi scan runs only when fine location is already granted; this screen checks the
        // permission but does not request it, so without an earlier grant the scan is skipped.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNavigationView);
        }

    }


}
