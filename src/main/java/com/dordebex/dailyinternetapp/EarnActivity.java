/*
 * Screen where the user types a company name and moves on to CityActivity, which receives the text
 * as the company extra. onCreate sets up analytics, a random card view and ads through mediation
 * or AdMob according to platform. It then wires the input, the button and the bottom navigation,
 * and onStart later shows an app-open ad through the same branch. The button handler rejects empty
 * input, waits out the initial 5000 ms delay, and logs a SELECT_CONTENT event before navigating.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class EarnActivity extends BaseActivity {
    /**
     * Obtained in onCreate before the click listener is set, and used only by that listener to log
     * its event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private EditText inputBox;

    private InterstitialAd mInterstitialAd;

    private Mediation mediation;

    /**
     * Runs after onCreate, so mediation is already built when platform is mediation; it runs again
     * on each return to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Uygulama açıldığında open ad (reklam) göstermek için
        if ("mediation".equals(platform)) {
            mediation.showAppOpenAd();
        } else {
            Util.showAdIfAvailable(this);
        }
    }

    /**
     * These four overrides only delegate to the superclass and add no behaviour of their own.
     */
    @Override
    public void onPause(){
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // CardView ekleme
        CardViewUtils.addRandomCardView(this, findViewById(R.id.cardContainer), "long");

        // Admob reklamlar
        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            // On the mediation path, both the medium rectangle container and the bottom banner
            // container are filled.
            mediation.createMrecAd(R.id.NativeadContainer, applovin_big_banner_id, banner_status, display_type, native_ad_status);
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            long currentCount = Util.getCounter(this);
            Util.saveCounter(this, currentCount + 1);
            if (interstitial_status && ((Util.getCounter(EarnActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT) == 0)) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");

            // On AdMob the NativeadContainer call receives both a native unit and a
            // MEDIUM_RECTANGLE big-banner unit, together with display_type and the native and
            // banner status flags.
            AdUtil.AdmobNativeBannerLoad(this, R.id.NativeadContainer, native_ad_unit_id, R.layout.native_ad_layout, "standart", display_type, native_ad_status, banner_status, big_banner_ad_unit_id, "MEDIUM_RECTANGLE");
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            // When earnbutton_rewarded_status is true the AdMob path neither counts this visit nor
            // loads an interstitial; the mediation path above counts and checks on every visit
            // regardless of that flag.
            if(!earnbutton_rewarded_status) {
                long currentCount = Util.getCounter(this);
                Util.saveCounter(this, currentCount + 1);
                if (interstitial_status && ((Util.getCounter(EarnActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT) == 0)) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Shown straight from onAdLoaded, so the ad appears as soon as loading
                    // finishes, possibly while the user is typing.
                    InterstitialAd.load(EarnActivity.this, interstitial_ad_unit_id, adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    mInterstitialAd = interstitialAd;
                                    Log.i("Interstitial", "onAdLoaded");


                                    // Each outcome clears the field so a used or failed ad is not
                                    // kept.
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
                                        mInterstitialAd.show(EarnActivity.this);
                                    } else {
                                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    Log.i("Interstitial", loadAdError.getMessage());
                                    mInterstitialAd = null;
                                }
                            });
                }
            }
        }

        // EditText referansını al ve kaydet
        inputBox = findViewById(R.id.inputBox);
        Util.setupAutoHideKeyboard(inputBox, this);

        // Button olaylarını yönetmek
        Util.disableAllButtonsAndEnableAfter(EarnActivity.this, 5000);
        // The handler tests isEnabled itself and shows the button_wait toast when it reports
        // false; the line above passes a 5000 ms delay to the helper that turns buttons back on.
        Button startEarnButton = findViewById(R.id.button);
        // Only an empty string is rejected; text made of spaces alone passes the check and is sent
        // on as the company name.
        startEarnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //EditText'ten veriyi al
                String inputText = inputBox.getText().toString();

                // Metnin boş olup olmadığını kontrol et
                if (inputText.isEmpty()) {
                    // Eğer metin boşsa hatayı işleme alın ve gerekli bir mesaj gösterin
                    inputBox.setError("Bu alan boş bırakılamaz");
                } else {
                    if (!startEarnButton.isEnabled()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.button_wait), Toast.LENGTH_SHORT).show();
                    } else {
                        // The event is logged only for an accepted click, just before navigating,
                        // with a fixed item id, name and content type.
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "EarnNextButton");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Earn Next Button Click");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        // Intent oluştur ve veriyi ekle
                        Intent intent = new Intent(EarnActivity.this, CityActivity.class);
                        // CityActivity receives the raw typed text under the company key.
                        intent.putExtra("company", inputText);

                        // CityActivity'yi başlat :)
                        startActivity(intent);
                    }
                }
            }
        });

        // Bottom Navbar
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_home, EarnActivity.this);


        // Wi-Fi izni kontrolü ve başlatma
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The scan runs only if fine location permission was already granted; this screen does
            // not request it.
            Util.scanWifiNetworks(EarnActivity.this, bottomNav);
        }
    }

}
