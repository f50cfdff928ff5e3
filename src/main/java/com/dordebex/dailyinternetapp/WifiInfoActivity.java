/*
 * Shows one Wi-Fi network's name, taken from the "wifiName" extra, and loads ads along one of two
 * paths chosen by platform. In onCreate, "mediation" drives the banners, the app-open ad and the
 * interstitial through a Mediation object, and any other value uses AdUtil and Util for the same
 * ad slots. On that second path the interstitial is loaded right here and shown as soon as it
 * arrives. Both paths raise a counter kept through Util and load an interstitial only when that
 * counter is a multiple of INTERSTITIAL_AD_SHOW_LIMIT. onStart depends on onCreate having already
 * run, because it reuses the mediation field set there.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

public class WifiInfoActivity extends BaseActivity {
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Mediation mediation;



    /**
     * onStart always follows onCreate, so in the "mediation" case the mediation field is already
     * built; every other platform value hands the activity to Util.showAdIfAvailable instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if("mediation".equals(platform)){
            mediation.showAppOpenAd();
        }else{
            Util.showAdIfAvailable(WifiInfoActivity.this);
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

    /**
     * The location-dependent scan call further down runs only behind the explicit
     * ACCESS_FINE_LOCATION check, which is why the lint warning is silenced here.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info);
        // The literal is the receiver of equals, so a null platform does not throw and simply
        // takes the second branch, as does any other string.
        if("mediation".equals(platform)){
            mediation = new Mediation(WifiInfoActivity.this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id,100,bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer,applovin_banner_id,100,banner_status,display_type,native_ad_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // The counter is raised before the test, so the first creation checks 1. If
            // INTERSTITIAL_AD_SHOW_LIMIT were 3, only counts 3, 6, 9 and so on would load an
            // interstitial.
            Util.saveCounter(this,Util.getCounter(this)+1);
            if (interstitial_status && Util.getCounter(WifiInfoActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        }else{
            AdUtil.AdmobBottomLoad(WifiInfoActivity.this,R.id.bottomadContainer,bottom_banner_ad_unit_id,bottom_status,"BANNER");
            AdUtil.AdmobNativeBannerLoad(WifiInfoActivity.this,R.id.MediumNativeadContainer,native_ad_unit_id,R.layout.native_ad_layout_small,"small",display_type,native_ad_status,banner_status,banner_ad_unit_id, "LARGE_BANNER");
            if (open_ad_status) {
                Util.fetchOpenAd(WifiInfoActivity.this,open_ad_unit_id);
            }
            Util.saveCounter(this,Util.getCounter(this)+1);
            if (interstitial_status && Util.getCounter(WifiInfoActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Loading is asynchronous, so the ad shows whenever the callback fires, even if
                // the user has already tapped through to another screen.
                InterstitialAd.load(WifiInfoActivity.this,interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");
                                // All three callbacks clear mInterstitialAd, so a loaded ad is
                                // reachable through this field for at most one showing.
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
                                        mInterstitialAd = null;
                                    }
                                });
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(WifiInfoActivity.this);
                                } else {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // After a failed load, nothing retries until a later creation
                                // passes the counter test again.
                                Log.i("Interstitial", loadAdError.getMessage());
                                mInterstitialAd = null;
                            }
                        });
            }
        }
        LinearLayout smallcardContainer = findViewById(R.id.smallcardContainer);
        // Adds a random card view of the "short" kind to the container that sits above the name.
        CardViewUtils.addRandomCardView(WifiInfoActivity.this, smallcardContainer,"short");
        // wifiName is null when the activity is started without the extra, and TextView shows null
        // as empty text.
        String wifiName = getIntent().getStringExtra("wifiName");
        TextView wifiNameTextView = findViewById(R.id.wifiNameTextView);
        wifiNameTextView.setText(wifiName);
        // The same 5000 value is passed by WifiListActivity while its loading screen is up.
        Util.disableAllButtonsAndEnableAfter(WifiInfoActivity.this, 5000);
        Util.setupAutoHideKeyboard(findViewById(R.id.inputBox), WifiInfoActivity.this);
        Button btnConnect = findViewById(R.id.button);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connect button opens WifiResultActivity without passing the network name
                // along.
                Intent intent = new Intent(WifiInfoActivity.this, WifiResultActivity.class);
                startActivity(intent);
            }
        });
        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(navView, R.id.nav_wifi, this);
        // This screen never asks for location itself, so the scan runs only if permission was
        // granted earlier.
        if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Util.scanWifiNetworks(WifiInfoActivity.this, navView);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }


}
