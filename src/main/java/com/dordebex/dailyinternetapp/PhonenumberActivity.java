/*
 * Runs the phone number step of the earn flow. onCreate picks the mediation path or the AdMob path
 * from the inherited platform value. On that path it places the bottom banner, the medium banner
 * or native ad and the app-open ad, counts one visit and may load an interstitial that shows as
 * soon as it arrives. It then wires the input field, the Next button, a card and the bottom
 * navigation. onStart later shows the app-open ad through the same platform check, so it relies on
 * onCreate having built mediation first.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Phone number input screen of the earn flow. When the field is not empty it moves on to
 * CompanynameActivity.
 */
public class PhonenumberActivity extends BaseActivity {
    /**
     * Created only in onCreate's mediation branch, so it stays null on the AdMob path; onStart
     * touches it only under the same platform check.
     */
    private Mediation mediation;
    /**
     * Holds the interstitial from its load callback until it is shown, fails to show, is dismissed
     * or fails to load; each of these sets it back to null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Obtained in onCreate and used only by the Next button to log its select-content event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including the first one right after onCreate, so mediation already
        // exists when platform is mediation; any other value goes to Util.showAdIfAvailable.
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
        setContentView(R.layout.activity_phonenumber);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The comparison is written literal-first, so a null platform does not throw and falls to
        // the AdMob branch.
        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id, 100, banner_status, display_type, native_ad_status);
            // The app-open ad is only loaded here; showing it is left to onStart.
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }

            // Shared visit counter of all screens.
            Util.saveCounter(this, Util.getCounter(this) + 1);
            // The counter is read again after saving, so the check sees the new value. With a
            // limit of 3 and a stored 2, this visit makes 3, and 3 % 3 == 0 creates the
            // interstitial; the visit that made 2 creates none. The && keeps the modulo from
            // running when interstitials are off.
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            AdUtil.AdmobNativeBannerLoad(this, R.id.MediumNativeadContainer, native_ad_unit_id,
                    R.layout.native_ad_layout_small2, "small", display_type, native_ad_status,
                    banner_status, banner_ad_unit_id, "MEDIUM_RECTANGLE");
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }

            // Same rule as the mediation branch: every created screen counts one visit, even when
            // no ad follows.
            Util.saveCounter(this, Util.getCounter(this) + 1);
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load is asynchronous, and the callback shows the ad at once, so the
                // interstitial appears over this screen whenever it is ready rather than on a
                // later tap.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");
                                // The callback is set before show, so every way the ad can end
                                // clears the reference and no used ad stays held by the activity.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        mInterstitialAd = null;
                                    }
                                });
                                mInterstitialAd.show(PhonenumberActivity.this);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.i("Interstitial", loadAdError.getMessage());
                                // A failed load leaves nothing to show, and the screen carries on
                                // without an interstitial.
                                mInterstitialAd = null;
                            }
                        });
            }
        }

        // Locks the screen's buttons for 5000 ms; the tests idle five seconds before pressing
        // them.
        Util.disableAllButtonsAndEnableAfter(this, 5000);

        EditText inputBox = findViewById(R.id.inputBox);
        Util.setupAutoHideKeyboard(inputBox, this);

        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is refused; no format check is made, so spaces or any other
                // text pass.
                String inputText = inputBox.getText().toString();
                if (inputText.isEmpty()) {
                    inputBox.setError("Bu alan boş bırakılamaz");
                } else {
                    // The analytics event is logged before the next screen starts, once for each
                    // accepted tap.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "PhonenumberNextButton");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Phonenumber Next Button Click");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    // The typed number is not put into the Intent, so CompanynameActivity starts
                    // with no extras from this screen.
                    Intent intent = new Intent(PhonenumberActivity.this, CompanynameActivity.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayout cardContainer = findViewById(R.id.cardContainer);
        CardViewUtils.addRandomCardView(this, cardContainer, "long");

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);
        // The Wi-Fi scan runs only when fine location is already granted; this screen never
        // requests the permission, so without it the scan is simply skipped.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNavigationView);
        }
    }
}
