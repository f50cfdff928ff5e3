/*
 * Shows a screen with one required text input, ads and bottom navigation, then opens
 * ResultActivity once the input is filled. The inherited platform value picks the ad path:
 * "mediation" uses a Mediation object with an MREC slot, any other value uses AdUtil with a
 * standard native layout. Each creation raises a stored counter, and an interstitial loads and
 * shows when the new count is a multiple of INTERSTITIAL_AD_SHOW_LIMIT. onStart shows the app open
 * ad through the same platform choice, relying on onCreate having created mediation first.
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

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CompanynameActivity extends BaseActivity {
    /**
     * Holds the loaded interstitial until any of its full-screen callbacks sets it back to null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept as a field so the click listener reads the current text at click time.
     */
    private EditText inputBox;
    private AdLoader adLoader;
    private Mediation mediation;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onStart() {
        super.onStart();

        // App Open Ad'ı uygun şekilde çağır
        if ("mediation".equals(platform)) {
            // Safe to call only after onCreate has built mediation under the same platform check.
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
        setContentView(R.layout.activity_earn);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if ("mediation".equals(platform)) {
            // Every ad call in this branch goes through this instance, so it is initialised before
            // any of them.
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id,100,bottom_status);
            mediation.createMrecAd(R.id.NativeadContainer, applovin_big_banner_id,banner_status, display_type,native_ad_status);
            if(open_ad_status){
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // Sayaç artırılıyor
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Sayaç belirli bir değere ulaştıysa reklamı göster
            if(interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                // The count is saved before it is read back; with a limit of 4, the fourth and
                // eighth creations load an interstitial.
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer,bottom_banner_ad_unit_id,bottom_status,"BANNER");
            // Same native and banner ad units as elsewhere, but with the full native_ad_layout in
            // the "standart" style.
            AdUtil.AdmobNativeBannerLoad(this,R.id.NativeadContainer, native_ad_unit_id,R.layout.native_ad_layout,"standart", display_type,native_ad_status,banner_status,banner_ad_unit_id,"MEDIUM_RECTANGLE");
            if(open_ad_status){
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            // Sayaç artırılıyor
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Sayaç belirli bir değere ulaştıysa reklamı göster
            if(interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Asynchronous: the ad appears whenever onAdLoaded fires, not at any user step.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");
                        // Set before show so every outcome clears the held reference.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                            }
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                            }
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                            }
                        });
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(CompanynameActivity.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("Interstitial", loadAdError.getMessage());
                        // A failed load clears the reference and this screen does not retry.
                        mInterstitialAd = null;
                    }
                });
            }
        }
        // 5 saniyeliğine tüm butonları devre dışı bırak ve sonra aktifleştir
        Util.disableAllButtonsAndEnableAfter(this, 5000);

        // Looked up after the ad setup, but before the listener that uses it can run.
        inputBox = findViewById(R.id.inputBox);
        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputBox.getText().toString();
                //hata mesajını göster
                if (inputText.isEmpty()) {
                    // Only a fully empty string shows this error; any other text, spaces included,
                    // moves on.
                    inputBox.setError("Bu alan boş bırakılamaz");
                }else{

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "CompanyNextButton");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Company Next Button Click");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                    // Logged under the fixed id "CompanyNextButton" just before navigation.
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    Intent aboutIntent = new Intent(CompanynameActivity.this, ResultActivity.class);
                    // This screen is left on the back stack, so Back returns to it.
                    startActivity(aboutIntent);
                }
            }
        });

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // nav_home maps to MainActivity, so tapping home here opens MainActivity and finishes this
        // screen.
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Runs only when fine location is already granted; this screen never asks for the
            // permission.
            Util.scanWifiNetworks(CompanynameActivity.this,bottomNavigationView );
        }

    }
}
