/*
 * Shows a list of countries downloaded as JSON, and opens CountryOperators with the chosen
 * country's code when a row is tapped. onCreate first sets up ads through either the mediation
 * object or AdMob, depending on the platform value. It then shows the progress bar and starts
 * fetchCountriesAndShow, whose OkHttp callback parses the reply on a background thread and hands
 * the list to a CountryAdapter on the UI thread. onStart later uses the same platform branch to
 * show an app-open ad, relying on onCreate having created mediation first.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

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

public class CountriesActivity extends BaseActivity {

    /**
     * Set only by the AdMob interstitial callbacks below: it is assigned when a load succeeds and
     * cleared again once the ad is shown, dismissed, fails to show or fails to load.
     */
    private InterstitialAd mInterstitialAd;
    private Mediation mediation;
    private ListView listView;
    ProgressBar progressBar;

    /**
     * Runs after onCreate and again each time the activity comes back to the foreground, so the
     * app-open ad is offered on every return; in the mediation branch it depends on onCreate
     * having already built mediation.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);


        // Admob reklamlar
        if ("mediation".equals(platform)) {
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            // The counter is raised on every creation of this screen and then read back; an
            // interstitial loads only when the new value is a multiple of
            // INTERSTITIAL_AD_SHOW_LIMIT, e.g. with a limit of 3, going from 5 to 6 gives 6 % 3 ==
            // 0 and loads one, while 7 and 8 do not.
            long currentCount = Util.getCounter(this);
            Util.saveCounter(this, currentCount + 1);
            if (interstitial_status && ((Util.getCounter(CountriesActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT) == 0)) {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");
            if (open_ad_status) {
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            long currentCount = Util.getCounter(this);
            Util.saveCounter(this, currentCount + 1);
            if (interstitial_status && ((Util.getCounter(CountriesActivity.this) % INTERSTITIAL_AD_SHOW_LIMIT) == 0)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load is asynchronous, and the ad is shown at once from onAdLoaded rather
                // than kept for later, so it may appear after the list has already been drawn.
                InterstitialAd.load(CountriesActivity.this, interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");


                                // Each of the three outcomes drops the reference, so an ad object
                                // that was shown or failed is not shown a second time from this
                                // field.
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
                                    mInterstitialAd.show(CountriesActivity.this);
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

        // Ülke listesi
        listView = findViewById(R.id.countriesListView);
        progressBar = findViewById(R.id.progressBar);
        // ProgressBar'ı göster
        progressBar.setVisibility(View.VISIBLE);
        fetchCountriesAndShow();

        // ListView'daki öğeye tıklama olayını işle
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Tıklanan öğenin Country nesnesini al
            Country selectedCountry = (Country) parent.getItemAtPosition(position);

            // Intent oluştur ve ülke kodunu intent'e ekle
            Intent intent = new Intent(CountriesActivity.this, CountryOperators.class);
            // The code string is the key CountryOperators reads back to build its request; without
            // it that screen starts this one again.
            intent.putExtra("countryCode", selectedCountry.getCode());

            // Intent'i başlat
            startActivity(intent);
        });


        // Bottom Navbar
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNav, R.id.nav_home, CountriesActivity.this);


        // Wi-Fi izni kontrolü ve başlatma
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The scan runs only if fine location was already granted; this screen never asks for
            // the permission itself.
            Util.scanWifiNetworks(this, bottomNav);
        }
    }

    // Ülkeler ve seçmek için uygulama orta alan
    private void fetchCountriesAndShow() {
        // A new client is built per call, and FirebasePerfOkHttpClient.enqueue runs the request on
        // OkHttp's worker thread, so both callbacks below run off the UI thread and must post view
        // changes through runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        String url = "https://data.example/country_list";

        FirebasePerfOkHttpClient.enqueue(client.newCall(new Request.Builder().url(url).build()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                // İndirme başarısız olursa ProgressBar'ı gizle
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // İndirme tamamlandığında ProgressBar'ı gizle
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                // The progress bar is hidden before the status is checked, so an error status or
                // bad JSON leaves an empty list with no spinner and no message.
                if (response.isSuccessful()) {
                    String jsonData = response.body().string();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonData);
                        List<Country> countryList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element must be an object with string fields name, code and
                            // flagUrl; getString throws JSONException if any of them is missing,
                            // which stops the loop and discards the whole list, not just that row.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Country country = new Country();
                            country.setName(jsonObject.getString("name"));
                            country.setCode(jsonObject.getString("code"));
                            country.setFlagUrl(jsonObject.getString("flagUrl"));
                            countryList.add(country);
                        }

                        // The adapter is attached only after every row has parsed; an empty JSON
                        // array still sets an adapter, one with no rows.
                        runOnUiThread(() -> {
                            CountryAdapter adapter = new CountryAdapter(CountriesActivity.this, countryList);
                            listView.setAdapter(adapter);
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closing the response releases its connection; this runs on the success,
                // error-status and JSON-error paths alike.
                response.close();
            }
        });
    }
}
