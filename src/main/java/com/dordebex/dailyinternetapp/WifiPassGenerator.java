/*
 * Generates a random Wi-Fi password whose length depends on the security type picked in a spinner,
 * shows it, and copies it to the clipboard on request. onCreate first runs the same ad setup and
 * visit counting as the other Wi-Fi screens, then binds the spinner to a string-array resource and
 * attaches two listeners that each log a Firebase SELECT_CONTENT event. The generate listener maps
 * the spinner position to a length and calls generatePassword. The copy listener reads back
 * whatever the TextView shows, so that view is the only place the password is held between the two
 * clicks.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.security.SecureRandom;

public class WifiPassGenerator extends BaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private Mediation mediation;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onStart() {
        super.onStart();
        // In mediation mode this relies on onCreate having assigned mediation, which holds since
        // onCreate always runs before onStart.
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
        setContentView(R.layout.activity_wifi_pass_generator);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id, 100, banner_status, display_type, native_ad_status);

            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            long counter = Util.getCounter(this);
            counter++;
            Util.saveCounter(this, counter);
            // Same rule as on the other screens: the incremented count must be an exact multiple
            // of INTERSTITIAL_AD_SHOW_LIMIT, for example 4, 8 or 12 for a limit of 4.
            if (interstitial_status && (counter % INTERSTITIAL_AD_SHOW_LIMIT == 0)) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            // Unlike the hub screen, the fallback banner here is requested at MEDIUM_RECTANGLE
            // size.
            AdUtil.AdmobNativeBannerLoad(this, R.id.MediumNativeadContainer, native_ad_unit_id, R.layout.native_ad_layout_small2, "small", display_type, native_ad_status, banner_status, banner_ad_unit_id, "MEDIUM_RECTANGLE");
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            long counter = Util.getCounter(this);
            counter++;
            Util.saveCounter(this, counter);
            if (interstitial_status && (counter % INTERSTITIAL_AD_SHOW_LIMIT == 0)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load result arrives later on a callback, so the user may already be using
                // the generator when the interstitial appears.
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

                        // Shown at once from inside onAdLoaded; the full-screen callback clears
                        // the field when the ad is shown, dismissed or fails.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(WifiPassGenerator.this);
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

        // butonları 5 saniye devre dışı bırak
        Util.disableAllButtonsAndEnableAfter(this, 5000);

        CardViewUtils.addRandomCardView(this, findViewById(R.id.cardContainer), "long");
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_wifi, this);
        // The Wi-Fi scan tied to the bottom navigation starts only with fine location granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNav);
        }

        final TextView tvGeneratedPassword = findViewById(R.id.tvGeneratedPassword);
        final Spinner spinnerSecurityType = findViewById(R.id.spinnerSecurityType);


        // The spinner entries come from R.array.security_types in their resource order, and the
        // position switch below relies on that order.
        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(this,
                R.array.security_types, R.layout.custom_spinner_item);
        adapterSpinner.setDropDownViewResource(R.layout.custom_spinner_item);
        spinnerSecurityType.setAdapter(adapterSpinner);

        Button btnGenerate = findViewById(R.id.btnGenerate);
        Button btnCopy = findViewById(R.id.btnCopy);

        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiPassGenerateButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiPass Generate Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                // getSelectedItemPosition returns a zero-based index into security_types, or -1
                // when nothing is selected.
                int selectedSecurityType = spinnerSecurityType.getSelectedItemPosition();
                int passwordLength;

                // Positions map to lengths as 0 to 21; 1, 2 and 4 to 32; and 3 and 5 to 64. Any
                // other position, including -1 or a seventh entry, falls to the default.
                switch (selectedSecurityType) {
                    case 0:
                        passwordLength = 21;
                        break;
                    case 1:
                        passwordLength = 32;
                        break;
                    case 2:
                        passwordLength = 32;
                        break;
                    case 3:
                        passwordLength = 64;
                        break;
                    case 4:
                        passwordLength = 32;
                        break;
                    case 5:
                        passwordLength = 64;
                        break;
                    default:
                        passwordLength = 32; // Varsayılan olarak 32 karakter
                        break;
                }

                // Each click makes a fresh password and replaces the displayed one; earlier ones
                // are not kept.
                String password = generatePassword(passwordLength);
                tvGeneratedPassword.setText(password);
            }
        });

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiPassCopyButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiPass Copy Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                // Whatever the TextView holds is copied, so before the first Generate click this
                // is the layout's initial text, possibly empty.
                String password = tvGeneratedPassword.getText().toString();
                copyToClipboard(password);
            }
        });
    }

    /**
     * Draws passwordLength characters independently from a 62-symbol alphabet of upper and lower
     * case letters and digits. Each character carries about 5.95 bits, so 21 characters give about
     * 125 bits, 32 about 190 and 64 about 381. A length of 0 or less returns an empty string
     * because the loop never runs.
     */
    private String generatePassword(int passwordLength) {
        // SecureRandom gives cryptographically strong values, unlike the java.util.Random used for
        // the animation on the result screen.
        SecureRandom random = new SecureRandom();
        StringBuilder passwordBuilder = new StringBuilder();
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < passwordLength; i++) {
            // nextInt(62) returns 0 to 61 with equal chance, so every symbol is equally likely and
            // none is skipped.
            passwordBuilder.append(abc.charAt(random.nextInt(abc.length())));
        }

        return passwordBuilder.toString();
    }

    /**
     * Puts text on the primary clip, replacing whatever was there, then confirms with a short
     * toast; an empty string is copied like any other.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label comes from R.string.generated_password; it only describes the clip, and
        // only the text itself is pasted.
        ClipData clip = ClipData.newPlainText(getString(R.string.generated_password), text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

}
