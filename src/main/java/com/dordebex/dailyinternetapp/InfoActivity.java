/*
 * Shows the device's current Wi-Fi connection details and the location of its public IP address,
 * with ads around them. onCreate picks the AppLovin MAX mediation path or the AdMob path from the
 * inherited platform value and sets up the banner, native, app open and interstitial ads for that
 * path. It then fills the local network fields at once from WifiManager and DHCP data. Last, it
 * sends a web request whose JSON reply fills the geolocation fields later, on the UI thread.
 * onStart shows the app open ad and relies on onCreate having already built mediation.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are filled only once, in onCreate, so the screen shows the network state as it was
 * when the activity was created.
 */
public class InfoActivity extends BaseActivity {

    /**
     * Assigned only on the mediation path of onCreate. On the AdMob path it stays null and is
     * never read.
     */
    private Mediation mediation;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds a loaded AdMob interstitial only between its load and its show, dismissal or failure,
     * each of which clears it again.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onStart() {
        // Android always calls onCreate before onStart, so on the mediation path mediation is
        // already built when showAppOpenAd runs here.
        super.onStart();
        // Show AppOpen Ad if conditions are met
        if ("mediation".equals(platform)) {
            mediation.showAppOpenAd();
        }else{
            Util.showAdIfAvailable(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        //Native Ad and Banner Ad
        if ("mediation".equals(platform)) {
            // Created only on the mediation path, which is why onStart reads it only under the
            // same platform check.
            mediation = new Mediation(this);
            mediation.initialize();
            //Bottom Banner Ad
            mediation.createBottomBannerAd(R.id.bottomadContainer,applovin_bottom_banner_id,100, bottom_status);
            //Banner Ad
            mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id,100, banner_status,display_type,native_ad_status);
            //App Open Ad
            if(open_ad_status){
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            //Interstitial Ad
            // Increment the counter
            long counter = Util.getCounter(this) + 1;
            // The counter is saved and incremented on every creation of this screen, even when
            // interstitial_status is false, so the count still advances while interstitials are
            // off.
            Util.saveCounter(this, counter);

            // Check if the ad should be shown
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0)
            {
                // With a limit of 3, for example, counts 3, 6, 9 and so on trigger an
                // interstitial, because only those leave a remainder of zero.
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        }else{
            //Bottom Banner Ad
            AdUtil.AdmobBottomLoad(this,R.id.bottomadContainer, bottom_banner_ad_unit_id,bottom_status,"BANNER");
            //Native Ad
            AdUtil.AdmobNativeBannerLoad(this,R.id.MediumNativeadContainer, native_ad_unit_id,R.layout.native_ad_layout_small2,"small",display_type,native_ad_status,banner_status,banner_ad_unit_id,"LARGE_BANNER");
            //App Open Ad
            if(open_ad_status){
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            //Interstitial Ad
            // Increment the counter
            long counter = Util.getCounter(this) + 1;
            // This is the same persisted counter as the mediation branch uses, so both platforms
            // share one cadence.
            Util.saveCounter(this, counter);

            // Check if the ad should be shown
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0)
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The interstitial is shown straight from its load callback, so it appears over
                // this screen whenever the load finishes. If the load fails, nothing is shown.
                InterstitialAd.load(this,interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback()
                        {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");
                                // The callback is attached before show is called, so every outcome
                                // of the show clears the reference.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent()
                                    {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError)
                                    {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent()
                                    {
                                        // Called when fullscreen content is shown.
                                        mInterstitialAd = null;
                                    }
                                });
                                if (mInterstitialAd != null)
                                {
                                    mInterstitialAd.show(InfoActivity.this);
                                }
                                else
                                {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Log.i("Interstitial", loadAdError.getMessage());
                                mInterstitialAd = null;
                            }
                        });
            }
        }

        // Initialize the Bottom Navigation View
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_ip, this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The scan only runs when fine location permission is already granted. This screen
            // never asks for that permission.
            Util.scanWifiNetworks(this,bottomNavigationView);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Get WifiManager instance
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID, BSSID and IP come from this one snapshot of the connection, taken when the
        // screen is created.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // Get SSID (Network Name)
            String ssid = wifiInfo.getSSID();
            // Get BSSID (MAC Address of Access Point)
            String bssid = wifiInfo.getBSSID();
            // Get IP address (Usable for displaying to the user)
            int ipAddress = wifiInfo.getIpAddress();
            @SuppressLint("DefaultLocale") String ip = String.format("%d.%d.%d.%d",
                    (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));
            // Find TextView by ID
            TextView ssiddetailsTextView = findViewById(R.id.ssid);

            // Set the text of the TextView or hide it if the details are not available
            if (ssid != null)
            {
                ssiddetailsTextView.setText(ssid);
            }
            else
            {
                // When the SSID is missing, its view is hidden rather than left empty, and the
                // other fields still fill in.
                ssiddetailsTextView.setVisibility(View.GONE);
            }

            TextView bssiddetailsTextView = findViewById(R.id.bssid);

            // Set the text of the TextView or hide it if the details are not available
            if (bssid != null)
            {
                bssiddetailsTextView.setText(bssid);
            }
            else
            {
                // A missing BSSID is handled the same way: its view is hidden and the other fields
                // are unaffected.
                bssiddetailsTextView.setVisibility(View.GONE);
            }

            TextView ipdetailsTextView = findViewById(R.id.ipAddress);

            // Set the text of the TextView or hide it if the details are not available
            if (ip != null)
            {
                ipdetailsTextView.setText(ip);
            }
            else
            {
                ipdetailsTextView.setVisibility(View.GONE);
            }
        }

        // Get DhcpInfo for router details
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // DHCP data is read even when wifiInfo was null, so the gateway, netmask and DNS fields
        // can fill without the connection fields.
        if (dhcpInfo != null) {
            // Convert address to readable format
            String gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
            // formatIpAddress uses the same lowest-byte-first order as the manual format above, so
            // the netmask and DNS values print in normal dotted order.
            String netmask = Formatter.formatIpAddress(dhcpInfo.netmask);
            String dns1 = Formatter.formatIpAddress(dhcpInfo.dns1);

            // Find TextViews by ID
            TextView gatewayTextView = findViewById(R.id.gatewayText);
            TextView netmaskTextView = findViewById(R.id.netmaskText);
            TextView dns1TextView = findViewById(R.id.dns1Text);

            // Set the text of the TextViews or hide them if the details are not available
            if (gateway != null) {
                gatewayTextView.setText(gateway);
            } else {
                gatewayTextView.setVisibility(View.GONE); // Hide the TextView
            }

            if (netmask != null) {
                netmaskTextView.setText(netmask);
            } else {
                netmaskTextView.setVisibility(View.GONE); // Hide the TextView
            }

            if (dns1 != null) {
                dns1TextView.setText(dns1);
            } else {
                dns1TextView.setVisibility(View.GONE); // Hide the TextView
            }

        }
        // These views are looked up here on the main thread and captured by the callback below,
        // because the response arrives on a background thread.
        TextView countryDetail = findViewById(R.id.countryText);
        TextView ipAddress = findViewById(R.id.externalipAddress);
        TextView cityDetail = findViewById(R.id.cityText);
        TextView ispname = findViewById(R.id.ispNameText);
        TextView ispdomain = findViewById(R.id.ispDomainText);
        TextView ispDetail = findViewById(R.id.ispText);
        TextView latitude = findViewById(R.id.latText);
        TextView longitude = findViewById(R.id.lngText);
        TextView postalCode = findViewById(R.id.postalCodeText);
        TextView timezone = findViewById(R.id.timezoneText);
        TextView route = findViewById(R.id.routeText);

        // Initialize OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Construct the request
        String url = "https://geo.ipify.org/api/v2/country,city?apiKey="+ipify_apiKey;
        // The ipify_apiKey value inherited from BaseActivity is appended as a query parameter. No
        // location parameter is sent, so the service looks up the caller's own public IP.
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Going through FirebasePerfOkHttpClient records this call in Firebase Performance
        // Monitoring. It is otherwise queued like a plain OkHttp call, and onCreate returns
        // without waiting for it.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {

            // On a network failure the geolocation views keep whatever text the layout gives them.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Handle failure
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A reply with a non-success status is skipped entirely, leaving the geolocation
                // views unchanged.
                if (response.isSuccessful()) {
                    final String myResponse = response.body().string();

                    try {
                        // getString throws JSONException when a key is missing, so one absent
                        // field, such as postalCode, cancels the whole update and no view is
                        // changed.
                        JSONObject jsonResponse = new JSONObject(myResponse);
                        String ip = jsonResponse.getString("ip");
                        JSONObject location = jsonResponse.getJSONObject("location");
                        String country = location.getString("country");
                        String city = location.getString("city");
                        // org.json's getString turns numeric lat and lng values into their text
                        // form, so no number parsing is needed here.
                        String latVal = location.getString("lat");
                        String lngVal = location.getString("lng");
                        String postalCodeVal = location.getString("postalCode");
                        String timezoneVal = location.getString("timezone");
                        JSONObject asObject = jsonResponse.getJSONObject("as");
                        String asname = asObject.getString("name");
                        String asdomain = asObject.getString("domain");
                        String isp = jsonResponse.getString("isp");
                        // route comes from the nested "as" object, while isp comes from the top
                        // level of the reply.
                        String routeVal = asObject.getString("route");

                        // Update UI on the main thread
                        runOnUiThread(() -> {
                            // Views may only be changed on the main thread, so this runs through
                            // runOnUiThread and not in the OkHttp callback thread.
                            countryDetail.setText(country);
                            cityDetail.setText(city);
                            ispname.setText(asname);
                            ispdomain.setText(asdomain);
                            ispDetail.setText(isp);
                            ipAddress.setText(ip);
                            latitude.setText(latVal);
                            longitude.setText(lngVal);
                            postalCode.setText(postalCodeVal);
                            timezone.setText(timezoneVal);
                            route.setText(routeVal);
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The response is closed on both the success and the non-success path, which
                // releases its connection back to OkHttp.
                response.close();
            }
        });
    }

}
