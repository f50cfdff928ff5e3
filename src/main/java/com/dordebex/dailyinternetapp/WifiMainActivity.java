/*
 * Builds the Wi-Fi hub screen. On create it sets up ads for whichever platform value the base
 * class holds and counts the visit toward an interstitial. It also reports how many nearby
 * networks the latest scan saw, and wires four buttons that log a Firebase SELECT_CONTENT event
 * before opening another screen. The mediation path goes through the Mediation object; the other
 * path goes through AdUtil, Util and a directly loaded InterstitialAd. In mediation mode onStart
 * uses the Mediation instance that onCreate creates, so it depends on onCreate having run first.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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

import java.util.List;

public class WifiMainActivity extends BaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private Mediation mediation;
    /**
     * Set only while a freshly loaded interstitial is about to be shown; every full-screen
     * callback below sets it back to null so the same instance is not shown twice.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onStart() {
        super.onStart();
        // Android calls onCreate before onStart, so in mediation mode this field already holds the
        // instance built there. The literal is compared first so that a null platform falls to the
        // other branch instead of throwing.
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
        setContentView(R.layout.activity_wifi_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Both branches do the same three jobs in the same order: fill the bottom and medium ad
        // containers, load an app-open ad when open_ad_status is set, and bump the visit counter
        // that decides whether an interstitial is requested.
        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id, 100, banner_status, display_type, native_ad_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // The counter is read, incremented and written back before the check, so the check
            // sees this visit; for example a stored 5 becomes 6, and 6 is what gets saved and
            // tested.
            long counter = Util.getCounter(this);
            counter++;
            Util.saveCounter(this, counter);
            // An interstitial is requested only on visits whose count is an exact multiple of
            // INTERSTITIAL_AD_SHOW_LIMIT. With a limit of 3, the counts 3, 6 and 9 qualify while 4
            // and 5 do not, and nothing is requested at all when interstitial_status is false.
            if (interstitial_status && (counter % INTERSTITIAL_AD_SHOW_LIMIT == 0)) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            AdUtil.AdmobNativeBannerLoad(this, R.id.MediumNativeadContainer, native_ad_unit_id, R.layout.native_ad_layout_small2, "small", display_type, native_ad_status, banner_status, banner_ad_unit_id, "LARGE_BANNER");
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            long counter = Util.getCounter(this);
            counter++;
            Util.saveCounter(this, counter);
            if (interstitial_status && (counter % INTERSTITIAL_AD_SHOW_LIMIT == 0)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Loading is asynchronous: onCreate carries on, and one of the two callbacks runs
                // later, so the ad can appear after the rest of the screen is already built.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial", "onAdLoaded");

                        // The callback is attached before show so that dismissal, failure to show
                        // and the showing itself all reach it.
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

                        // The ad is shown as soon as it arrives rather than kept for a later
                        // moment.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(WifiMainActivity.this);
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

        // Everything scan-related here runs only with fine location granted; without it alertText
        // keeps whatever the layout gives it and no scan is started.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                // Wi-Fi is switched on only when it is off, so an enabled radio is left untouched.
                wifiManager.setWifiEnabled(true);
            }
            wifiManager.startScan();

            // getScanResults returns the list from the most recent completed scan, which need not
            // be the one startScan just asked for, so the count can come from an earlier scan.
            List<ScanResult> scanResults = wifiManager.getScanResults();
            int wifiNetworkCount = scanResults.size();
            // With zero results the message is not set and alertText stays in its layout
            // visibility.
            if (wifiNetworkCount > 0) {
                TextView alertText = findViewById(R.id.alertText);
                // The count fills the format argument of wifi_count_message, and the result is
                // parsed as HTML so markup in the string resource is rendered; with 7 networks,
                // the 7 is substituted before parsing.
                Spanned spannedText = Html.fromHtml(getResources().getString(R.string.wifi_count_message, wifiNetworkCount));
                alertText.setVisibility(View.VISIBLE);
                alertText.setText(spannedText);
            }
        }

        Util.disableAllButtonsAndEnableAfter(this, 5000);
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_wifi, this);
        // Checked again because this call needs bottomNav, which is only looked up after the first
        // permission check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNav);
        }
        // One card goes to each container: "long" for the large container and "short" for the
        // small one.
        CardViewUtils.addRandomCardView(this, findViewById(R.id.cardContainer), "long");
        CardViewUtils.addRandomCardView(this, findViewById(R.id.smallcardContainer), "short");

        String earn_notify_title = getResources().getString(R.string.earn_notify_title);
        String earn_notify_text = getResources().getString(R.string.earn_notify_text);

        // The notification title and text come from string resources and are sent through Util
        // only when os_notify_status is set.
        if (os_notify_status) {
            Util.OSSendNotification(this, earn_notify_title, earn_notify_text, onesignal_app_id, ONESIGNAL_REST_API_KEY);
        }

        Button wifiScanButton = findViewById(R.id.wifiScanButton);
        // Each of the four button listeners follows the same steps: build a Bundle with an item
        // id, an item name and a content type of button, log it as SELECT_CONTENT, then start the
        // target screen. The item id is what tells the clicks apart in analytics.
        wifiScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiMainWifiListButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiMain WifiList Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(WifiMainActivity.this, WifiListActivity.class);
                startActivity(intent);
            }
        });

        Button wifiDetailsButton = findViewById(R.id.WifianalyzeButton);
        wifiDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiMainAnalyzeButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiMain Analyze Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(WifiMainActivity.this, WifiSignalInfoActivity.class);
                startActivity(intent);
            }
        });

        Button wifiPassGeneratorButton = findViewById(R.id.wifipassgeneratorButton);
        wifiPassGeneratorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiMainPassGenerateButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiMain Pass Generate Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(WifiMainActivity.this, WifiPassGenerator.class);
                startActivity(intent);
            }
        });

        Button wifiInfoButton = findViewById(R.id.wifiInfoButton);
        wifiInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiMainIPInfoButton");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiMain IP Info Button Click");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Intent intent = new Intent(WifiMainActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });

    }
}
