/*
 * Shows the operators of one country, fetched as JSON from a URL built from the countryCode extra
 * that CountriesActivity puts on its intent. onCreate starts the download first, then sets up
 * banner, app-open and counted interstitial ads through mediation or AdMob depending on platform,
 * and finally the bottom navigation and an optional Wi-Fi scan. fetchBasedOnCountryCode parses the
 * reply on OkHttp's background thread and binds an OperatorAdapter to the list on the UI thread.
 * Unlike CountriesActivity this class has no progress bar and no onStart, so it loads an app-open
 * ad but has no call that shows one.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryOperators extends BaseActivity {

    /**
     * Assigned by the AdMob load callback and set back to null once the ad is shown, dismissed,
     * fails to show or fails to load.
     */
    private InterstitialAd mInterstitialAd;

    private Mediation mediation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_operators);

        // Intent'i al
        String countryCode = getIntent().getStringExtra("countryCode");
        // With no code the screen starts CountriesActivity on top of itself and still runs the ad
        // and navigation setup below, since the method does not return here.
        if(countryCode != null){
            fetchBasedOnCountryCode(countryCode);
        }else{
            startActivity(new Intent(CountryOperators.this, CountriesActivity.class));
        }
        // Admob reklamlar
        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // Each of these screens calls the same Util counter methods; an interstitial loads
            // only on a visit whose incremented count is a multiple of INTERSTITIAL_AD_SHOW_LIMIT,
            // e.g. with a limit of 4 a count of 8 loads one, while 9 does not.
            long currentCount = Util.getCounter(this);
            Util.saveCounter(this, currentCount + 1);
            if (interstitial_status && ((Util.getCounter(CountryOperators.this) % INTERSTITIAL_AD_SHOW_LIMIT) == 0)) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            long currentCount = Util.getCounter(this);
            Util.saveCounter(this, currentCount + 1);
            if (interstitial_status && ((Util.getCounter(CountryOperators.this) % INTERSTITIAL_AD_SHOW_LIMIT) == 0)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Loading runs in the background, and the ad is shown straight from onAdLoaded, so
                // it can appear over the operator list after that list is already on screen.
                InterstitialAd.load(CountryOperators.this, interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");


                                // Each outcome clears the field, so the same ad object is not
                                // shown a second time from this field.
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
                                    mInterstitialAd.show(CountryOperators.this);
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

        // Bottom Navbar
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_home, CountryOperators.this);


        // Wi-Fi izni kontrolü ve başlatma
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNav);
        }
    }

    private void fetchBasedOnCountryCode(String countryCode) {
        // A fresh client is built for each request; the code is appended to the path as given, and
        // both callbacks run on OkHttp's worker thread.
        OkHttpClient client = new OkHttpClient();
        String url = "https://data.example/country/" + countryCode;

        FirebasePerfOkHttpClient.enqueue(client.newCall(new Request.Builder().url(url).build()), new Callback() {
            // A network failure only prints the stack trace; the list stays empty and the user
            // sees no message.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-successful status leaves the list without an adapter; the body is read
                // only on success.
                if (response.isSuccessful()) {
                    String jsonData = response.body().string();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonData);
                        List<Operator> operatorList = new ArrayList<>();


                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element needs string fields operator_name, desc and imageUrl;
                            // one missing key throws JSONException and drops the whole list.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Operator operator = new Operator();
                            operator.setOperator_name(jsonObject.getString("operator_name"));
                            operator.setDesc(jsonObject.getString("desc"));
                            operator.setImageUrl(jsonObject.getString("imageUrl"));
                            operatorList.add(operator);
                        }


                        // The ListView is looked up and bound inside runOnUiThread because views
                        // may only be touched on the UI thread.
                        runOnUiThread(() -> {
                            OperatorAdapter adapter = new OperatorAdapter(CountryOperators.this, operatorList);
                            ListView operatorsListView = findViewById(R.id.operatorsListView);
                            operatorsListView.setAdapter(adapter);
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on the success, error-status and JSON-error paths, releasing the connection
                // in each.
                response.close();
            }
        });
    }
}
