/*
 * Runs a timed reveal of gigabyte amounts drawn at random from randomTexts, adds each drawn amount
 * to a running total stored in the "MYBalance" preferences, and shows a button to
 * LastresultActivity once the last array entry is drawn. onCreate sets up the same two ad paths as
 * the other screens, chosen by the inherited platform value. It then builds a Runnable that posts
 * itself again on the main-thread handler every two seconds until the stop entry comes up.
 * onDestroy removes the pending Runnable so it cannot fire after the activity is gone. onStart
 * offers an app open ad through whichever path onCreate prepared.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

import java.util.Random;

public class ResultActivity extends BaseActivity {

    /**
     * Each entry must be an integer, one space, then a unit, because run() splits on the space and
     * parses the first part; an entry such as "ten GB" would throw NumberFormatException. The last
     * entry also serves as the stop signal, so reordering the array changes which amount ends the
     * sequence.
     */
    String[] randomTexts = {"10 GB", "5 GB", "7 GB", "20 GB", "8 GB", "12 GB", "4 GB"};
    /**
     * Assigned in onCreate; because the Runnable posts itself, the same instance is both the
     * scheduled task and the key that removeCallbacks matches.
     */
    Runnable runnable;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so run() may update views directly.
     */
    Handler handler = new Handler();
    /**
     * Both text views are looked up in onCreate before the first post, and run() relies on that
     * order.
     */
    TextView largeText;
    TextView description;
    /**
     * Set only in the mediation branch of onCreate and read by onStart on that same path.
     */
    private Mediation mediation;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the loaded interstitial until a full-screen callback sets it back to null.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onStart() {
        super.onStart();

        if ("mediation".equals(platform)) {
            // The branch must match onCreate's, because mediation stays null on the non-mediation
            // path.
            mediation.showAppOpenAd();
        } else {
            Util.showAdIfAvailable(this);
        }
    }

    public void onPause() {
        super.onPause();  // Always call the superclass method first
    }

    public void onResume() {
        super.onResume();  // Always call the superclass method first
    }

    public void onDestroy() {
        super.onDestroy();  // Always call the superclass method first
        // Removes a queued tick; without this the Runnable could fire after destroy and write to
        // the preferences and to the views of a finished activity.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  // Çağırmanız gerekiyor.
        // Views and ad containers looked up below must exist in this layout.
        setContentView(R.layout.activity_result);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Load the banner ad.
        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id, 100, banner_status, display_type, native_ad_status);

            // Load the app open ad if enabled.
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }

            // Increment the counter when the activity is created.
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Show interstitial ad every INTERSTITIAL_AD_SHOW_LIMIT visits.
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                // The counter is incremented just above, so with a limit of 4 the visits 4 and 8
                // qualify; a limit of 0 would throw ArithmeticException.
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            // Non-mediation path: banners go through AdUtil and the interstitial goes directly
            // through the Google Mobile Ads SDK.
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            AdUtil.AdmobNativeBannerLoad(this, R.id.MediumNativeadContainer, native_ad_unit_id,
                    R.layout.native_ad_layout_small2, "small",display_type, native_ad_status,
                    banner_status, banner_ad_unit_id, "MEDIUM_RECTANGLE");
            // Load the app open ad if enabled.
            if (open_ad_status) {
                Util.fetchOpenAd(this,open_ad_unit_id);
            }

            // Increment the counter when the activity is created.
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Show interstitial ad every INTERSTITIAL_AD_SHOW_LIMIT visits.
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load is asynchronous and the ad is shown from onAdLoaded as soon as it
                // arrives, which may be in the middle of the GB sequence.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");

                                // Attached before show() so that every end state clears the
                                // reference.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // Called when ad fails to show.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                    }
                                });
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(ResultActivity.this);
                                } else {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Log.i("Interstitial", loadAdError.getMessage());
                                // A failed load is only logged, and nothing retries.
                                mInterstitialAd = null;
                            }
                        });
            }
        }

        Button lastresult_button = findViewById(R.id.button);
        // Hidden until run() draws the last randomTexts entry, so the user cannot move to
        // LastresultActivity partway through; this local is captured by the Runnable and by the
        // listener below.
        lastresult_button.setVisibility(View.GONE);

        // Disable all buttons and enable them automatically after 5 seconds.
        Util.disableAllButtonsAndEnableAfter(this, 5000);

        // Call the utility function to add the random CardView.
        LinearLayout cardContainer = findViewById(R.id.cardContainer);
        CardViewUtils.addRandomCardView(this, cardContainer, "long");

        largeText = findViewById(R.id.largeText);
        description = findViewById(R.id.description);

        // totalGB persists across visits: each tick reads the stored value and adds to it, so
        // opening this screen again keeps growing the same total.
        SharedPreferences sharedPreferences = getSharedPreferences("MYBalance", Context.MODE_PRIVATE);
        // One editor is reused for every tick, and apply() updates the in-memory preferences at
        // once, so the next tick's getInt already sees the new total before the disk write
        // finishes.
        SharedPreferences.Editor myEdit = sharedPreferences.edit();

        runnable = new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                // Each tick draws evenly from 7 entries, so the stop entry has a 1 in 7 chance per
                // tick and no cap limits the number of ticks; seven ticks take 1 s plus 6 × 2 s,
                // which is 13 s.
                int randomIndex = random.nextInt(randomTexts.length);

                String selectedText = randomTexts[randomIndex];
                largeText.setText(selectedText);

                // GB değerini al (örneğin: "10 GB")
                String[] parts = selectedText.split(" ");
                // For example, "12 GB" splits into "12" and "GB" and gives 12.
                int gbValue = Integer.parseInt(parts[0]); // GB değeri (örnek: 10)

                int totalGB = sharedPreferences.getInt("totalGB", 0);
                totalGB += gbValue; // Yeni GB değeri ekleniyor

                // The final amount is added too: drawing "10 GB" and then "4 GB" adds 14 to the
                // stored total before the button appears.
                myEdit.putInt("totalGB", totalGB);
                myEdit.apply();

                // Eğer randomTexts dizisindeki son elemanı görürsek
                if (randomIndex == randomTexts.length - 1) {
                    // Stop branch: shows the completion text, reveals the button and does not post
                    // again, so the chain ends here.
                    description.setText(R.string.complete_result_text);
                    lastresult_button.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                } else {
                    description.setText(R.string.loading_text);
                    // Posting the same Runnable again is the only thing that keeps the sequence
                    // going.
                    handler.postDelayed(runnable, 2000);
                }
            }
        };

        // The first draw comes after 1 s, and later draws are 2 s apart.
        handler.postDelayed(runnable, 1000);

        lastresult_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reachable once run() has made the button visible; it logs the tap and opens
                // LastresultActivity with no extras.
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ResultNextButton");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Result Next Button Click");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                Intent intent = new Intent(ResultActivity.this, LastresultActivity.class);
                startActivity(intent);
            }
        });

        // Alt navigasyonu ayarla
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);
        // The permission is only checked here, so without a grant no Wi-Fi scan runs.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNavigationView);
        }
    }
}
