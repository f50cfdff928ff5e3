/*
 * Shows live details of the current Wi-Fi connection and places ads around them. onCreate picks
 * one of two ad paths by the `platform` value and increments a saved counter that decides whether
 * an interstitial loads. It then sets up the bottom navigation and a card, binds the views, and
 * either asks for fine location permission or starts the refresh loop. The loop is
 * `updateRunnable`, posted on `handler`, which calls `updateWifiInfo` and reposts itself.
 * `onPause` removes it, while `onResume` and a granted permission result post it again.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WifiSignalInfoActivity extends BaseActivity {
    private WifiManager wifiManager;
    private ProgressBar signalStrengthProgressBar;
    private TextView percentageTextView, ipTextView, macTextView, netmaskTextView, rssiText,frequencyTextView,subtitleTextView,speedTextView;

    /**
     * Built while the activity is constructed on the main thread, so `updateRunnable` runs there
     * and may write to the views directly.
     */
    private final Handler handler = new Handler();
    /**
     * `onRequestPermissionsResult` matches this code, so only the answer to this request can start
     * the refresh loop.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only by the load callback, and cleared again by every full-screen callback and by a
     * failed load.
     */
    private  InterstitialAd mInterstitialAd ;
    /**
     * Created only on the mediation branch of `onCreate`. `onStart` reads it only when `platform`
     * is also "mediation".
     */
    private Mediation mediation;


    @Override
    protected void onStart() {
        super.onStart();
        // `onStart` always follows `onCreate`, so on this branch `mediation` has already been
        // built and initialized.
        if("mediation".equals(platform)){
            mediation.showAppOpenAd();
        }
        else{
            Util.showAdIfAvailable(WifiSignalInfoActivity.this);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_signal_info);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            if ("mediation".equals(platform)) {
                mediation = new Mediation(WifiSignalInfoActivity.this);
                mediation.initialize();

                mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
                mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id, 100, banner_status, display_type, native_ad_status);

                if (open_ad_status) {
                    mediation.loadAppOpenAd(applovin_open_ad_unit_id);
                }

                // The counter is saved and incremented on every creation of this screen. If the
                // limit were 3, the counts 3, 6 and 9 would request an interstitial and every
                // other count would not.
                Util.saveCounter(this, Util.getCounter(this) + 1);
                if (interstitial_status) {
                    if (Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                        mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
                    }
                }
            } else {
                AdUtil.AdmobBottomLoad(WifiSignalInfoActivity.this,R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
                AdUtil.AdmobNativeBannerLoad(WifiSignalInfoActivity.this,R.id.MediumNativeadContainer, native_ad_unit_id, R.layout.native_ad_layout_small, "small", display_type, native_ad_status,banner_status,banner_ad_unit_id,"LARGE_BANNER");

                if (open_ad_status) {
                    Util.fetchOpenAd(WifiSignalInfoActivity.this,open_ad_unit_id);
                }

                // Same counter rule as the mediation branch, so both ad paths share one saved
                // count.
                Util.saveCounter(this, Util.getCounter(this) + 1);
                if (interstitial_status) {
                    if (Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // The ad is shown from inside the load callback, so it appears as soon as
                        // loading finishes instead of on a later user action.
                        InterstitialAd.load(WifiSignalInfoActivity.this,interstitial_ad_unit_id, adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        mInterstitialAd = interstitialAd;
                                        Log.i("Interstitial", "onAdLoaded");


                                        // Dismissed, failed or shown, each outcome drops the
                                        // reference, so the same ad object is not shown a second
                                        // time.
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
                                            mInterstitialAd.show(WifiSignalInfoActivity.this);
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
            }




            Util. disableAllButtonsAndEnableAfter(WifiSignalInfoActivity.this,5000);

            BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
            BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_wifi,WifiSignalInfoActivity.this);

            // The network scan runs only when fine location is already granted. A grant given
            // later through the dialog does not start it, because `onRequestPermissionsResult`
            // only posts the refresh loop.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Util.scanWifiNetworks(WifiSignalInfoActivity.this,bottomNavigationView);
            }


            LinearLayout cardContainer = findViewById(R.id.cardContainer);
            CardViewUtils.addRandomCardView(WifiSignalInfoActivity.this, cardContainer,"long");
            // The Wi-Fi service is taken from the application context, so the manager does not
            // keep this activity alive.
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            signalStrengthProgressBar = findViewById(R.id.progressBar);
            percentageTextView = findViewById(R.id.percentageTextView);
            ipTextView = findViewById(R.id.ipTextView);
            macTextView = findViewById(R.id.macTextView);
            netmaskTextView = findViewById(R.id.netmaskTextView);
             speedTextView = findViewById(R.id.speedTextView);
            subtitleTextView = findViewById(R.id.subtitleTextView);
            rssiText = findViewById(R.id.rssiText);
            frequencyTextView = findViewById(R.id.frequencyTextView);




            // The views above must be bound before this point, because `updateWifiInfo` writes to
            // each of them without null checks.
            if (ContextCompat.checkSelfPermission(WifiSignalInfoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(WifiSignalInfoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            } else {
                handler.post(updateRunnable);
            }

}

    /**
     * Takes one snapshot of the connection and writes it to the views. When `getConnectionInfo`
     * returns null, nothing is written and the previous values stay on screen.
     */
    private void updateWifiInfo() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            int rssi = wifiInfo.getRssi();
            String ssid = wifiInfo.getSSID();
            int frequency = wifiInfo.getFrequency();
            // With 100 levels, `calculateSignalLevel` returns 0 to 99. That value drives the bar,
            // the colour band and the percentage text.
            int signalStrength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
            int color = getColorForSignalStrength(signalStrength);
            signalStrengthProgressBar.setMax(100);
            signalStrengthProgressBar.setProgress(signalStrength);

            // Only the progress layer is tinted, so the track stays its own colour. The cast
            // requires the bar's progress drawable to be a `LayerDrawable`.
            LayerDrawable layerDrawable = (LayerDrawable) signalStrengthProgressBar.getProgressDrawable();
            layerDrawable.findDrawableByLayerId(android.R.id.progress).setColorFilter(color, PorterDuff.Mode.SRC_IN);

            percentageTextView.setText(signalStrength + "%");
            int ipAddress = wifiInfo.getIpAddress();
            // `getIpAddress` packs the address into an int in the byte order that
            // `formatIpAddress` expects. A value of 0 is displayed as 0.0.0.0.
            ipTextView.setText(Formatter.formatIpAddress(ipAddress));
            macTextView.setText(wifiInfo.getMacAddress());

            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            int netmask = dhcpInfo != null ? dhcpInfo.netmask : 0;
            netmaskTextView.setText(Formatter.formatIpAddress(netmask));
int speed = wifiInfo.getLinkSpeed();
            speedTextView.setText(String.valueOf(speed)+" Mbps");
            subtitleTextView.setText(ssid);
            rssiText.setText(rssi + " dB");

            frequencyTextView.setText(frequency + " MHz");




        }
    }

    /**
     * Each run reposts itself one second later, so a single post keeps it going until
     * `removeCallbacks` in `onPause`.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateWifiInfo();
            handler.postDelayed(this, 1000); // Update every second
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending post of the runnable, which stops the loop while the screen is not
        // in the foreground.
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loop that `onPause` stopped, on each return to the foreground.
        handler.post(updateRunnable);
    }

    /**
     * Bands are chosen by lower bound: 80 gives green, 60 yellow, 30 orange and 10 red. The exact
     * values 75, 50 and 25 fall into the higher band.
     */
    private int getColorForSignalStrength(int signalStrength) {
        if (signalStrength >= 75) {
            return Color.GREEN;
        } else if (signalStrength >= 50) {
            return Color.YELLOW;
        } else if (signalStrength >= 25) {
            return Color.rgb(255, 165, 0); // Orange
        } else {
            return Color.RED;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty `grantResults` array, which the platform passes when the request is
            // interrupted, is treated as a denial and only shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handler.post(updateRunnable);
            } else {
                Toast.makeText(this, "Location permission is required to access WiFi information.", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
