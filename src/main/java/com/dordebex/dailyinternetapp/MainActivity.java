/*
 * Sets up the home screen in onCreate. It picks the ad path from platform, advances the shared
 * opening counter and may load an interstitial, then shows the stored balance and wires the
 * announcement box, the four navigation buttons and the bottom bar. onStart offers an app open ad
 * each time the screen becomes visible, onResume and onPause start and stop the announcement
 * rotation, and onBackPressed can ask before leaving. The fields from BaseActivity are filled
 * because super.onCreate runs first.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
 * Home screen (nav_home tab). Shows the earned balance, rotates the announcements and opens the
 * earn, social, streaming and country package screens.
 */
public class MainActivity extends BaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the loaded interstitial only from the moment it loads until its first show outcome.
     * The callbacks in onCreate set and clear it.
     */
    private InterstitialAd mInterstitialAd;
    private Mediation mediation;

    private TextView announcementText;

    /**
     * mediation is created in onCreate only on the "mediation" platform, the only branch that
     * uses it here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including returns from other screens, so an app open ad is
        // offered each time the screen comes back to the foreground.
        if ("mediation".equals(platform)) {
            mediation.showAppOpenAd();
        } else {
            Util.showAdIfAvailable(this);
        }
    }

    /**
     * The rotation starts on every return to the screen and is stopped in onPause, because it
     * reposts itself on Util's shared handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (announcements_status) {
            // Uses the TextView found in onCreate. The same flag decides in onCreate whether the
            // box is shown at all.
            Util.updateAnnouncementText(this, announcementText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is called even when the rotation was never started, for example when announcements
        // are off.
        Util.stopUpdatingAnnouncementText();
    }

    @Override
    public void onBackPressed() {
        if (Constants.ENABLE_EXIT_DIALOG) {
            // Quit closes every screen of the app; cancel just closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_close_title)
                    .setMessage(R.string.dialog_close_msg)
                    .setPositiveButton(R.string.dialog_option_quit, (dialog, which) -> finishAffinity())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            // Without the dialog, back keeps its default behaviour and only this activity
            // finishes.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stored in a field so the listeners set up by setupButton can use it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if ("mediation".equals(platform)) {
            // initialize runs before the ad calls below, which all go through this one Mediation
            // instance.
            mediation = new Mediation(this);
            mediation.initialize();
            // On this path banner_status controls the Mrec ad. The AdMob path below uses the same
            // flag with big_banner_ad_unit_id for a MEDIUM_RECTANGLE banner.
            mediation.createMrecAd(R.id.NativeadContainer, applovin_big_banner_id, banner_status, display_type, native_ad_status);
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // The shared counter advances on every opening; main_interstitial_status switches the
            // interstitial of this screen.
            Util.saveCounter(this, Util.getCounter(this) + 1);
            // The counter is read back after it is saved, so the check sees the new value. For
            // example, with a limit of 4 the interstitial is requested on the fourth, eighth and
            // twelfth counted opening.
            if (main_interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            // The bottom container always gets a standard BANNER. The middle container gets either
            // a native ad in native_ad_layout or a medium rectangle, as display_type chooses.
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            AdUtil.AdmobNativeBannerLoad(this, R.id.NativeadContainer, native_ad_unit_id, R.layout.native_ad_layout, "standart", display_type, native_ad_status, banner_status, big_banner_ad_unit_id, "MEDIUM_RECTANGLE");
            if (open_ad_status) {
                // This only fetches the ad. On this path onStart calls Util.showAdIfAvailable.
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            Util.saveCounter(this, Util.getCounter(this) + 1);
            if (main_interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad is shown as soon as it loads.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");
                        // Every outcome clears the field, so a loaded ad is shown at most once.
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
                        mInterstitialAd.show(MainActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("Interstitial", loadAdError.getMessage());
                        // A failed load is only logged. Nothing retries until the counter next
                        // reaches a multiple of the limit.
                        mInterstitialAd = null;
                    }
                });
            }
        }

        // Balance in GB that ResultActivity adds up.
        int totalGB = getSharedPreferences("MYBalance", Context.MODE_PRIVATE).getInt("totalGB", 0);
        // balance_text formats the integer; for example, totalGB 12 puts 12 into the string's
        // placeholder. With no stored balance it shows 0.
        TextView balanceText = findViewById(R.id.balanceStartButton);
        balanceText.setText(getString(R.string.balance_text, totalGB));

        // The box is filled by the rotation started in onResume; a tap hands the shown line on.
        View announcementBox = findViewById(R.id.announcementBox);
        // Looked up even when announcements are off, because onResume reads it only under the same
        // flag.
        announcementText = findViewById(R.id.announcement_text);
        if (announcements_status) {
            announcementBox.setOnClickListener(v -> {
                Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                intent.putExtra("announcement", announcementText.getText().toString());
                startActivity(intent);
            });
        } else {
            announcementBox.setVisibility(View.GONE);
        }

        setupButton(R.id.startEarnButton, EarnActivity.class, "Main Earn Button Click");
        setupButton(R.id.socialEarnButton, SocialEarnActivity.class, "Main Social Button Click");
        setupButton(R.id.streamingEarnButton, StreamingEarnActivity.class, "Main Streaming Button Click");
        setupButton(R.id.allPackagesButton, CountriesActivity.class, "Main All Packages Button Click");

        // Bottom Navbar
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_home, this);
        // The scan runs only when fine location is already granted. This screen never requests it.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNav);
        }
    }

    /**
     * A click logs a SELECT_CONTENT event named itemName and opens target.
     */
    private void setupButton(int buttonId, Class<?> target, String itemName) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(v -> {
            Bundle data = new Bundle();
            // ITEM_ID is the same for every button set up here, so analytics can tell the buttons
            // apart only by itemName.
            data.putString(FirebaseAnalytics.Param.ITEM_ID, "MainNextButton");
            data.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            data.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, data);
            startActivity(new Intent(MainActivity.this, target));
        });
    }
}
