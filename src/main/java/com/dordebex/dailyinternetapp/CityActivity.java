/*
 * Shows a screen with one required text input, random tip cards, ads and bottom navigation. The
 * inherited platform value picks the ad path: "mediation" goes through a Mediation object, any
 * other value goes through AdUtil and Util. Each creation raises a stored counter, and an
 * interstitial is loaded when the new count is a multiple of INTERSTITIAL_AD_SHOW_LIMIT. A
 * non-empty first input logs an analytics event and opens ProfileActivity. onStart relies on
 * onCreate having run first, as the Android lifecycle ensures, so mediation is already set when
 * platform is "mediation".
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
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CityActivity extends BaseActivity {
    /**
     * Holds the loaded interstitial from load until it is shown, dismissed or fails, after which
     * each callback sets it back to null.
     */
    private InterstitialAd mInterstitialAd;
    private AdLoader adLoader;
    private Mediation mediation;
    /**
     * Set in onCreate and later used by the button listener to log the next-button event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onStart() {
        super.onStart();

        // App Open Ad'ı uygun şekilde çağır
        if ("mediation".equals(platform)) {
            // mediation is only created in onCreate's mediation branch, so this call depends on
            // the same platform check holding in both places.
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
        setContentView(R.layout.activity_city);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if ("mediation".equals(platform)) {
            // Created, initialised and only then asked for ads, because each create or load call
            // below goes through this instance.
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id,100,bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id, 100, banner_status, display_type,native_ad_status);

            if(open_ad_status){
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // Sayaç artırılıyor
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Sayaç belirli bir değere ulaştıysa reklamı göster
            if(interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                // The counter is saved before it is read back, so the new count is tested; with a
                // limit of 3, counts 3, 6 and 9 load an interstitial, and the counter still rises
                // when interstitial_status is false.
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer,bottom_banner_ad_unit_id,bottom_status,"BANNER");
            AdUtil.AdmobNativeBannerLoad(this,R.id.MediumNativeadContainer, native_ad_unit_id,R.layout.native_ad_layout_small2,"small", display_type,native_ad_status,banner_status,banner_ad_unit_id,"MEDIUM_RECTANGLE");

            if(open_ad_status){
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            // Sayaç artırılıyor
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Sayaç belirli bir değere ulaştıysa reklamı göster
            if(interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load is asynchronous, so onCreate goes on building the screen and the ad
                // appears whenever onAdLoaded fires.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");
                        // The callback is set before show, so dismissal, failure to show and
                        // showing all clear the held reference.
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
                            // The ad is shown as soon as it loads, over this activity.
                            mInterstitialAd.show(CityActivity.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("Interstitial", loadAdError.getMessage());
                        // A failed load clears the reference, and this screen makes no further
                        // attempt.
                        mInterstitialAd = null;
                    }
                });
            }
        }

        // Yeni eklenen içerikleri göstereceğimiz LinearLayout'u bul
        LinearLayout cardContainer = findViewById(R.id.cardContainer);

        // One long tip goes into cardContainer and one short tip into smallcardContainer, each
        // chosen at random on every creation.
        CardViewUtils.addRandomCardView(this, cardContainer,"long");

        LinearLayout cardContainer2 = findViewById(R.id.smallcardContainer);
        CardViewUtils.addRandomCardView(this,  cardContainer2,"short");

        // 5 saniyeliğine tüm butonları devre dışı bırak ve sonra aktifleştir
        Util.disableAllButtonsAndEnableAfter(this, 5000);

        EditText inputBox = findViewById(R.id.inputBox);
        EditText inputBox2 = findViewById(R.id.inputBox2);

        Util.setupAutoHideKeyboard(inputBox, this);
        Util.setupAutoHideKeyboard(inputBox2, this);

        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputBox.getText().toString();
                //hata mesajını göster
                if (inputText.isEmpty()) {
                    // Only a fully empty string is rejected; text made only of spaces counts as
                    // input.
                    inputBox.setError("Bu alan boş bırakılamaz");
                }else{

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "CityNextButton");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "City Next Button Click");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                    // The event is logged before navigation, under the fixed id "CityNextButton"
                    // and the SELECT_CONTENT event.
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    Intent aboutIntent = new Intent(CityActivity.this, ProfileActivity.class);
                    // This activity is not finished, so Back from ProfileActivity returns here,
                    // unlike the bottom bar, which finishes the current screen.
                    startActivity(aboutIntent);
                }
            }
        });

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // nav_home is mapped to MainActivity and not to this class, so tapping home here still
        // starts MainActivity and finishes this screen.
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);

        // The wifi scan runs only when fine location is already granted; no permission request is
        // made here.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(CityActivity.this, bottomNavigationView);
        }
    }
}
