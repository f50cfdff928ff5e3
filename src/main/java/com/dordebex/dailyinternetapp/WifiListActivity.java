/*
 * Scans nearby Wi-Fi networks and lists them strongest first; tapping an entry opens
 * WifiInfoActivity with that network's trimmed SSID. onCreate shows a loading layout, then after
 * 3000 ms swaps in the list layout and sets up the swipe refresh, the ads (the same two-path,
 * counter-gated scheme as the info screen), the WifiManager and the adapter. It then asks for
 * ACCESS_FINE_LOCATION or calls scanWifi. scanWifi registers wifiReceiver and starts a scan. The
 * receiver drops blank SSIDs, sorts the rest by level, unregisters itself and refills the adapter,
 * which shares wifiList with this class. A granted permission result, a swipe and the refresh menu
 * item all lead back into scanWifi.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiListActivity extends BaseActivity {

    /**
     * Stays null until the delayed runnable runs, so a refresh from the menu during the loading
     * screen only logs an error in scanWifi.
     */
    private WifiManager wifiManager;
    private ListView wifiListView;
    /**
     * The same list object is handed to WifiAdapter and to its ArrayAdapter base, so refilling it
     * in place through updateList also changes what the base class counts.
     */
    private List<ScanResult> wifiList = new ArrayList<>();
    private WifiAdapter adapter;
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult to recognise the location request made from this
     * screen.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 123;
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set in the runnable before wifiManager, so by the time scanWifi can register the receiver,
     * the receiver's setRefreshing call has a layout to act on.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    private Mediation mediation;
    /**
     * Created during construction on the main thread, so the delayed runnable runs on the main
     * thread, where view work is allowed.
     */
    private final Handler loadingHandler = new Handler();
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * The loading delay and a scan still waiting for its results end with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so the 3000 ms runnable cannot call
        // setContentView on a destroyed activity.
        loadingHandler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            // No scan is waiting for results.
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view built after this point lives in activity_wifi_list; only the loading layout
        // exists until the runnable runs.
        setContentView(R.layout.wifi_loading);
        Util.disableAllButtonsAndEnableAfter(WifiListActivity.this, 5000);
        Toast.makeText(this, getString(R.string.wifi_scan), Toast.LENGTH_SHORT).show();
        // The whole screen setup, including the first scan, is delayed 3000 ms behind the loading
        // layout.
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.activity_wifi_list);
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(WifiListActivity.this);
                swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Without permission no scan will start, so the spinner is stopped here;
                        // otherwise the receiver stops it once results arrive.
                        if (ActivityCompat.checkSelfPermission(WifiListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(WifiListActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            scanWifi();
                        }
                    }
                });

                BottomNavigationView navView = findViewById(R.id.bottom_navigation);
                BottomNavUtils.setupBottomNav(navView, R.id.nav_wifi, WifiListActivity.this);
                // This Util scan is separate from scanWifi and runs only with permission already
                // granted; it is not requested first.
                if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    Util.scanWifiNetworks(WifiListActivity.this, navView);
                }

                // Same platform split as the info screen, except that the AdMob banner size here
                // is "BANNER" and no app-open ad is loaded.
                if("mediation".equals(platform)){
                    mediation = new Mediation(WifiListActivity.this);
                    mediation.initialize();
                    mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id,100,bottom_status);
                    mediation.createBannerAd(R.id.MediumNativeadContainer,applovin_banner_id,100,banner_status,display_type,native_ad_status);
                    // The counter rises before the modulo test, so an interstitial loads only on
                    // creations whose new count divides evenly by INTERSTITIAL_AD_SHOW_LIMIT.
                    Util.saveCounter(WifiListActivity.this,Util.getCounter(WifiListActivity.this)+1);
                    if (interstitial_status && Util.getCounter(WifiListActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                        mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
                    }
                }else{
                    AdUtil.AdmobBottomLoad(WifiListActivity.this,R.id.bottomadContainer,bottom_banner_ad_unit_id,bottom_status,"BANNER");
                    AdUtil.AdmobNativeBannerLoad(WifiListActivity.this,R.id.MediumNativeadContainer,native_ad_unit_id,R.layout.native_ad_layout_small,"small",display_type,native_ad_status,banner_status,banner_ad_unit_id, "BANNER");
                    Util.saveCounter(WifiListActivity.this,Util.getCounter(WifiListActivity.this)+1);
                    if (interstitial_status && Util.getCounter(WifiListActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // The ad shows as soon as it loads; every full-screen callback clears the
                        // reference afterwards.
                        InterstitialAd.load(WifiListActivity.this,interstitial_ad_unit_id, adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        // The mInterstitialAd reference will be null until
                                        // an ad is loaded.
                                        mInterstitialAd = interstitialAd;
                                        Log.i("Interstitial", "onAdLoaded");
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
                                            mInterstitialAd.show(WifiListActivity.this);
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
                wifiListView = findViewById(R.id.wifiListView);
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Shows a long toast before asking the system to turn Wi-Fi on; the result of
                // setWifiEnabled is not checked.
                if (!wifiManager.isWifiEnabled()) {
                    Toast.makeText(WifiListActivity.this, getString(R.string.wifi_close_opening), Toast.LENGTH_LONG).show();
                    wifiManager.setWifiEnabled(true);
                }
                // The adapter starts out empty and is filled only when the receiver delivers
                // results.
                adapter = new WifiAdapter(WifiListActivity.this, wifiList);
                wifiListView.setAdapter(adapter);
                // On a first launch without permission the scan waits for
                // onRequestPermissionsResult instead.
                if (ActivityCompat.checkSelfPermission(WifiListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WifiListActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE);
                } else {
                    scanWifi();
                }
            }
        }, 3000);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanWifi();
            } else {
                // A rationale flag of true means the user can still be asked again, so a short
                // toast is enough. When it is false after a denial, the system will no longer show
                // the prompt, so the dialog offers the app's settings page or a return to
                // MainActivity.
                if (ActivityCompat.shouldShowRequestPermissionRationale(WifiListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(this, getString(R.string.wifi_permission_denied), Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(WifiListActivity.this)
                            .setMessage(getString(R.string.wifi_settings_alert))
                            .setPositiveButton(getString(R.string.wifi_settings_text), (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI with this app's package name makes the settings
                                // screen open on this app's details.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            })
                            .setNegativeButton(getString(R.string.close_text), (dialog, which) -> startActivity(new Intent(WifiListActivity.this, MainActivity.class)))
                            .show();
                }
            }
        }
    }
    /**
     * Each call after the loading layout registers the receiver again. It unregisters itself after
     * the first result broadcast that it may read, or at destroy, so each scan delivers one update.
     */
    private void scanWifi() {
        arrayList.clear();
        if (wifiManager != null) {
            // The receiver is registered before startScan so the results broadcast cannot arrive
            // while nobody is listening.
            registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            wifiManager.startScan();
        } else {
            Log.e("WifiListActivity", "WifiManager is null");
        }
    }
    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Without permission it returns early, leaving the list and the spinner as they were.
            if (ActivityCompat.checkSelfPermission(WifiListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List<ScanResult> results = wifiManager.getScanResults();

            List<ScanResult> filteredResults = new ArrayList<>();
            for (ScanResult res : results) {
                // Networks whose SSID is null, empty or only whitespace are dropped, which keeps
                // the later trim calls from receiving null.
                if (res.SSID != null && !res.SSID.trim().isEmpty()) {
                    filteredResults.add(res);
                }
            }

            // Arguments are swapped to sort by descending level: a network at -45 dBm comes before
            // one at -70 dBm.
            Collections.sort(filteredResults, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult o1, ScanResult o2) {
                    return Integer.compare(o2.level, o1.level);
                }
            });
            unregisterReceiver(this);
            // filteredResults is a fresh list, never wifiList itself, which updateList needs
            // because it clears before copying.
            adapter.updateList(filteredResults);
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(WifiListActivity.this, getString(R.string.wifi_list_updated), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Draws each scan result as an icon, its trimmed SSID, frequency and percentage, and a button;
     * it keeps its own reference to the shared wifiList so updateList can refill it.
     */
    private class WifiAdapter extends ArrayAdapter<ScanResult> {
        private List<ScanResult> wifiList;
        WifiAdapter(Context context, List<ScanResult> wifiList) {
            super(context, R.layout.wifi_list_item, wifiList);
            this.wifiList = wifiList;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when offered, so every field below is set again on each
            // call to clear the previous network's values.
            View listItem = convertView;
            if (listItem == null) {
                listItem = LayoutInflater.from(getContext()).inflate(R.layout.wifi_list_item, parent, false);
            }
            // Final so the click listener captures this row's result; the listener is replaced on
            // every bind, so a recycled row never opens its old network.
            final ScanResult currentWifi = wifiList.get(position);
            ImageView wifiIcon = listItem.findViewById(R.id.wifiIcon);
            // Icon buckets by level: above -50 is wifi_4, -50 to -69 is wifi_3, -70 to -84 is
            // wifi_2, and -85 or below is wifi_1. A reading of -72 gets wifi_2.
            if (currentWifi.level > -50) {
                wifiIcon.setImageResource(R.drawable.wifi_4);
            } else if (currentWifi.level <= -50 && currentWifi.level > -70) {
                wifiIcon.setImageResource(R.drawable.wifi_3);
            } else if (currentWifi.level <= -70 && currentWifi.level > -85) {
                wifiIcon.setImageResource(R.drawable.wifi_2);
            } else {
                wifiIcon.setImageResource(R.drawable.wifi_1);
            }
            TextView wifiNameTextView = listItem.findViewById(R.id.wifiName);
            wifiNameTextView.setText(currentWifi.SSID.trim());
            int signalPercentage = convertSignalStrengthToPercentage(currentWifi.level);
            TextView signalStrengthTextView = listItem.findViewById(R.id.wifiSignalStrength);
            // For example, frequency 2437 and level -72 give "2437 MHz (%30)".
            String signalText = currentWifi.frequency + " MHz (%" + signalPercentage + ")";
            signalStrengthTextView.setText(signalText);
            // Colour thresholds are separate from the icon ones: -49 maps to 68 percent with the
            // wifi_4 icon but the medium colour. Exactly 50 percent and anything lower gets the
            // weak colour.
            if (signalPercentage > 75) {
                signalStrengthTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.strong_signal));
            } else if (signalPercentage > 50) {
                signalStrengthTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.medium_signal));
            } else {
                signalStrengthTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.weak_signal));
            }
            Button wifiButton = listItem.findViewById(R.id.wifiButton);
            wifiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "WifiListConnectButton");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "WifiList Connect Button Click");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                    // mFirebaseAnalytics is assigned in the runnable before the adapter exists, so
                    // it is set by the time any row can be tapped.
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    String name = currentWifi.SSID.trim();
                    Intent intent = new Intent(getContext(), WifiInfoActivity.class);
                    // WifiInfoActivity reads this "wifiName" extra for its title.
                    intent.putExtra("wifiName", name);
                    getContext().startActivity(intent);
                }
            });

            return listItem;

        }
        /**
         * Clears the list and then copies the new one in, so passing wifiList itself would leave
         * it empty.
         */
        public void updateList(List<ScanResult> newList) {
            wifiList.clear();
            wifiList.addAll(newList);
            notifyDataSetChanged();
        }
    }
    /**
     * Maps RSSI linearly from -90..-30 onto 0..100 using integer division, which truncates toward
     * zero. -60 gives 3000/60 = 50, -72 gives 1800/60 = 30, and -95 gives -500/60 = -8, which is
     * clamped to 0.
     */
    public int convertSignalStrengthToPercentage(int signalStrength) {
        int minRSSI = -90; // Minimum signal strength
        int maxRSSI = -30;  // Maximum signal strength

        // Calculate the percentage
        int percentage = ((signalStrength - minRSSI) * 100) / (maxRSSI - minRSSI);

        // Ensure the percentage is within the range [0, 100]
        if (percentage > 100) {
            // A level stronger than -30, such as -20 giving 116, is capped here.
            percentage = 100;
        } else if (percentage < 0) {
            percentage = 0;
        }

        return percentage;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated whatever layout is showing, so the refresh item is already usable during the
        // loading delay.
        getMenuInflater().inflate(R.menu.menu_wifi, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            // Unlike the swipe, this path does not check permission. Without it, the receiver
            // registers, ignores the results and returns early.
            scanWifi();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
