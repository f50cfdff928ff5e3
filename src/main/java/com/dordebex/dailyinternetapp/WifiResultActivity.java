/*
 * Shows a six-second run of random character strings on a large text view, then replaces them with
 * a not-found message and reveals a button that opens the Wi-Fi list screen. Ad setup and visit
 * counting follow the same two platform branches as the other Wi-Fi screens, here with a
 * medium-rectangle ad in the native container. startRandomTextAnimation drives the display through
 * a main-thread Handler that re-posts one Runnable, and getRandomString supplies each string.
 * tryButton is shared between onCreate, which hides it, and the Runnable, which shows it at the
 * end.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

public class WifiResultActivity extends BaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private Mediation mediation;
    private InterstitialAd mInterstitialAd;
    /**
     * Pool for the animated strings: 10 digits, 26 lower-case letters, 26 upper-case letters and
     * 22 symbols, 84 characters in all.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnmABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()_+-=[]|,.<>?";
    /**
     * Kept as a field so the animation Runnable can make it visible after onCreate has returned.
     */
    Button tryButton;

    @Override
    protected void onStart() {
        super.onStart();
        // mediation is set in onCreate under the same condition, and onCreate precedes onStart, so
        // it is not null here.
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

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_result);
        tryButton = findViewById(R.id.button);
        // Hidden from the start; only the last step of the animation shows it, about six seconds
        // later.
        tryButton.setVisibility(View.GONE);
        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            // This screen asks Mediation for an MREC ad using the big-banner unit rather than the
            // plain banner used on the other screens.
            mediation.createMrecAd(R.id.NativeadContainer, applovin_big_banner_id, banner_status, display_type, native_ad_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            long counter = Util.getCounter(this);
            counter++;
            Util.saveCounter(this, counter);
            // For example, with a limit of 5, only the visits counted 5, 10 and 15 request an
            // interstitial.
            if (interstitial_status && (counter % INTERSTITIAL_AD_SHOW_LIMIT == 0)) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            AdUtil.AdmobNativeBannerLoad(this, R.id.NativeadContainer, native_ad_unit_id, R.layout.native_ad_layout, "standart", display_type, native_ad_status, banner_status, big_banner_ad_unit_id, "MEDIUM_RECTANGLE");
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            long counter = Util.getCounter(this);
            counter++;
            Util.saveCounter(this, counter);
            if (interstitial_status && (counter % INTERSTITIAL_AD_SHOW_LIMIT == 0)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The interstitial is shown from its load callback, so it can cover the animation
                // while it is still running.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }
                        });

                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(WifiResultActivity.this);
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

        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_wifi, this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNav);
        }
        CardViewUtils.addRandomCardView(this, findViewById(R.id.cardContainer), "long");

        // The animation is started before the buttons are disabled; tryButton stays hidden until
        // the animation ends either way.
        startRandomTextAnimation();
        Util.disableAllButtonsAndEnableAfter(this, 5000);

        // Set before the listener below is attached, so the click handler always finds it
        // non-null.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiResultTryButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiResult Try Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(WifiResultActivity.this, WifiListActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds length characters, each picked independently and uniformly from ALLOWED_CHARACTERS.
     * java.util.Random is enough here because the strings are only displayed; for a length of 12
     * there are 84^12 possible outputs.
     */
    private String getRandomString(int length) {
        Random random = new Random();
        StringBuilder result = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(ALLOWED_CHARACTERS.length());
            result.append(ALLOWED_CHARACTERS.charAt(randomIndex));
        }

        return result.toString();
    }

    private void startRandomTextAnimation() {
        final TextView largeText = findViewById(R.id.largeText);
        final TextView description = findViewById(R.id.description);
        // Bound to the main looper so every run, and with it every setText call, happens on the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array because the anonymous Runnable can only capture effectively final
        // locals, yet the count must change between runs.
        final int[] counter = {0};

        // post runs the first step as soon as the main thread is free, with no initial delay.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Counts 0 to 5 each show a new 12-character string, one second apart, at roughly
                // 0, 1, 2, 3, 4 and 5 seconds. The run at about 6 seconds finds the counter at 6
                // and takes the else branch.
                if (counter[0] < 6) {
                    largeText.setText(getRandomString(12));
                    counter[0]++;
                    // Re-posting this same Runnable forms the loop; the else branch posts nothing,
                    // which ends it.
                    handler.postDelayed(this, 1000);
                } else {
                    // Final state: the large text shows the try-again string, the description
                    // shows the not-found string, and tryButton appears.
                    largeText.setText(getString(R.string.try_again_button));
                    description.setText(getString(R.string.wifi_pass_notfound));
                    tryButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
