/*
 * Runs as the launch screen. It checks connectivity, fetches Firebase Remote Config, copies the
 * fetched values into the ADS_PREFERENCES store, then opens either onboarding or MainActivity.
 * With no network, it sends the user to NoInternetActivity and stops there. In parallel, an OkHttp
 * request to the json_url resource reads interval_second, falling back to 11800 when the key is
 * missing or the JSON cannot be parsed; the interval_second field is also passed as Remote
 * Config's minimum fetch interval. Navigation happens only from the Remote Config completion
 * listener, in both its success and failure cases.
 */
package com.dordebex.dailyinternetapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Set only when the fetch succeeds. Otherwise it keeps Java's default of false, and
     * navigateToMain goes straight to MainActivity.
     */
    private boolean onboarding;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Java's default of 0 applies until the OkHttp callback assigns it; the Remote Config settings
     * read the field when they are built.
     */
    int interval_second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        if (getSupportActionBar() != null) {
            // SupportActionBar'ı gizle
            getSupportActionBar().hide();
        }

        // finish() does not end onCreate, so return right after the redirect.
        if (!Util.isNetworkAvailable(this)) {
            // İnternet yoksa NoInternetActivity'a yönlendir
            Intent intent = new Intent(this, NoInternetActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Sunucu yanıt vermiyorsa ve timeout oluyorsa direk aşağıdan devam etsin..
        OkHttpClient client = new OkHttpClient();
        String json_url = getString(R.string.json_url);
        Request request = new Request.Builder()
            .url(json_url)
            .build();

        // FirebasePerfOkHttpClient.enqueue runs the call asynchronously, as Call.enqueue does,
        // while recording it for Firebase Performance Monitoring. Its callbacks run on an OkHttp
        // worker thread, not the main thread.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failed request only prints the stack trace; interval_second keeps whatever
                // value it already had.
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A response without a success status skips parsing and leaves interval_second
                // unchanged, but it is still closed below.
                if (response.isSuccessful()) {
                    // body().string() reads the whole body into memory, and it can be called only
                    // once per response.
                    String data = response.body().string();

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Integer değeri al
                        if (jsonObject.has("interval_second")) {
                            // getInt also accepts a numeric string such as "3600". A value that
                            // cannot be read as a number throws JSONException and ends at the
                            // 11800 fallback.
                            interval_second = jsonObject.getInt("interval_second");
                        } else {
                            // A missing key gets the same 11800 fallback as a parse error.
                            interval_second = 11800;
                        }
                        Log.d("IntervalSeconds", String.valueOf(interval_second));
                    } catch (JSONException e) {
                        interval_second = 11800;
                        e.printStackTrace();
                    }
                }
                // Closing the response releases its connection; this sits outside the success
                // check so that responses with a failing status are closed too.
                response.close();
            }
        });

        // Remote Config ayarları
        Log.d("SPLASH_SCREEN", "Firebase fetch başladı");
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(interval_second)
            .build();

        // The settings task is not awaited, so fetchAndActivate starts right after it. The
        // completion listener is bound to this activity, and the Tasks API removes it if the
        // activity stops before the fetch completes.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Firebase Remote Config fetch
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, task -> {
                // Only a successful fetch writes preferences, so after a failure the values from
                // any earlier successful launch stay in place. Keys absent from Remote Config come
                // back as the library's static defaults.
                if (task.isSuccessful()) {
                    SharedPreferences prefs = getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    // The other screens compare this value with the exact string "mediation" to
                    // choose the Mediation path; any other value selects AdMob.
                    editor.putString("platform", mFirebaseRemoteConfig.getString("platform"));
                    editor.putBoolean("test_devices", mFirebaseRemoteConfig.getBoolean("test_devices"));

                    editor.putString("applovin_rewarded_unit_id", mFirebaseRemoteConfig.getString("applovin_rewarded_unit_id"));
                    editor.putString("rewarded_ad_unit_id", mFirebaseRemoteConfig.getString("rewarded_ad_unit_id"));

                    editor.putBoolean("rewarded_status", mFirebaseRemoteConfig.getBoolean("rewarded_status"));
                    editor.putBoolean("earnbutton_rewarded_status", mFirebaseRemoteConfig.getBoolean("earnbutton_rewarded_status"));

                    editor.putBoolean("announcements_status", mFirebaseRemoteConfig.getBoolean("announcements_status"));

                    // The onboarding flag is kept in the field as well as stored, because
                    // navigateToMain reads the field, not the preference.
                    onboarding = mFirebaseRemoteConfig.getBoolean("onboarding");
                    editor.putBoolean("onboarding", onboarding);

                    editor.putBoolean("vUpdate", mFirebaseRemoteConfig.getBoolean("vUpdate"));

                    editor.putBoolean("data_platform", mFirebaseRemoteConfig.getBoolean("data_platform"));

                    editor.putString("applovin_banner_id", mFirebaseRemoteConfig.getString("applovin_banner_id"));
                    editor.putString("applovin_big_banner_id", mFirebaseRemoteConfig.getString("applovin_big_banner_id"));
                    editor.putString("applovin_bottom_banner_id", mFirebaseRemoteConfig.getString("applovin_bottom_banner_id"));
                    editor.putString("applovin_interstitial_ad_unit_id", mFirebaseRemoteConfig.getString("applovin_interstitial_ad_unit_id"));
                    editor.putString("applovin_open_ad_unit_id", mFirebaseRemoteConfig.getString("applovin_open_ad_unit_id"));

                    editor.putString("developer_url", mFirebaseRemoteConfig.getString("developer_url"));

                    // Diğer anahtarları ekle
                    editor.putString("privacy_policy_text", mFirebaseRemoteConfig.getString("privacy_policy_text"));

                    // API ANAHTARI YENİ AYARLA
                    editor.putString("ONESIGNAL_REST_API_KEY", mFirebaseRemoteConfig.getString("ONESIGNAL_REST_API_KEY"));

                    // INTERSTITIAL_AD_SHOW_LIMIT DEĞERİNİ AL
                    Long remoteValue = mFirebaseRemoteConfig.getLong("INTERSTITIAL_AD_SHOW_LIMIT"); // Long olarak alıyoruz
                    // getLong already returns a whole number, so the floor and cast only narrow it
                    // to int. For example, 5 becomes 5.0, stays 5.0 after floor, then 5. A missing
                    // key stores 0, and a value above Integer.MAX_VALUE becomes Integer.MAX_VALUE
                    // through the double-to-int cast.
                    int safeValue;
                    double d = remoteValue;
                    d = Math.floor(d);
                    safeValue = (int) d;
                    Log.d("int_ad_show_limit", String.valueOf(safeValue));
                    // Artık int türünde bir değişkenimiz var ve doğru değeri taşıyor.
                    editor.putInt("INTERSTITIAL_AD_SHOW_LIMIT", safeValue);

                    editor.putString("onesignal_app_id", mFirebaseRemoteConfig.getString("onesignal_app_id"));
                    editor.putString("banner_ad_unit_id", mFirebaseRemoteConfig.getString("banner_ad_unit_id"));

                    editor.putBoolean("banner_status", mFirebaseRemoteConfig.getBoolean("banner_status"));
                    editor.putBoolean("main_interstitial_status", mFirebaseRemoteConfig.getBoolean("main_interstitial_status"));
                    editor.putBoolean("os_notify_status", mFirebaseRemoteConfig.getBoolean("os_notify_status"));


                    editor.putBoolean("bottom_status", mFirebaseRemoteConfig.getBoolean("bottom_status"));
                    editor.putString("bottom_banner_ad_unit_id", mFirebaseRemoteConfig.getString("bottom_banner_ad_unit_id"));
                    editor.putString("big_banner_ad_unit_id", mFirebaseRemoteConfig.getString("big_banner_ad_unit_id"));

                    editor.putBoolean("big_banner_status", mFirebaseRemoteConfig.getBoolean("big_banner_status"));
                    editor.putString("interstitial_ad_unit_id", mFirebaseRemoteConfig.getString("interstitial_ad_unit_id"));

                    editor.putString("display_type", mFirebaseRemoteConfig.getString("display_type"));


                    editor.putBoolean("interstitial_status", mFirebaseRemoteConfig.getBoolean("interstitial_status"));
                    boolean nativeAdStatus = mFirebaseRemoteConfig.getBoolean("native_ad_status");
                    editor.putBoolean("native_ad_status", nativeAdStatus);
                    Log.d("FIREBASE_TEST",String.valueOf(nativeAdStatus));
                    String nativeAdUnitId = mFirebaseRemoteConfig.getString("native_ad_unit_id");
                    editor.putString("native_ad_unit_id",nativeAdUnitId);
                    Log.d("NATIVE_ADS_ID2",nativeAdUnitId);
                    editor.putBoolean("open_ad_status", mFirebaseRemoteConfig.getBoolean("open_ad_status"));
                    editor.putString("open_ad_unit_id", mFirebaseRemoteConfig.getString("open_ad_unit_id"));

                    editor.putBoolean("review_status", mFirebaseRemoteConfig.getBoolean("review_status"));
                    editor.putString("review_text", mFirebaseRemoteConfig.getString("review_text"));
                    editor.putString("review_url", mFirebaseRemoteConfig.getString("review_url"));

                    editor.putString("publisher_info", mFirebaseRemoteConfig.getString("publisher_info"));
                    // The Remote Config key other_apps is stored under the different name
                    // appsJson, so readers must use appsJson.
                    editor.putString("appsJson", mFirebaseRemoteConfig.getString("other_apps"));

                    // Yeni API Anahtarı
                    editor.putString("ipify_apiKey", mFirebaseRemoteConfig.getString("ipify_apiKey"));
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next activity already sees the new values.
                    editor.apply();
                    navigateToMain();
                } else {
                    // A failed fetch still leaves the splash screen, with onboarding false, so it
                    // always goes to MainActivity.
                    navigateToMain();
                }
            });
        // Logged right after the fetch is started, not after it finishes, because fetchAndActivate
        // is asynchronous.
        Log.d("SPLASH_SCREEN", "Firebase fetch bitti");
    }

    private void navigateToMain() {
        Intent intent;
        // isFirstTime() runs only when onboarding is on, so a launch without it (off, or the fetch
        // failed) keeps the flag for a later launch.
        if (onboarding && isFirstTime()) {
            intent = new Intent(SplashScreenActivity.this, OnboardingActivity.class);
        } else {
            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        }
        startActivity(intent);
        // finish removes the splash screen from the back stack, so Back from the next screen does
        // not return here.
        finish();
    }

    /**
     * Reads and clears the flag in one call: the first call returns true and stores false, and
     * every later call returns false.
     */
    private boolean isFirstTime() {
        SharedPreferences sharedPreferences = getSharedPreferences("onboarding", Context.MODE_PRIVATE);
        // A missing key counts as true, so a fresh install sees onboarding when Remote Config
        // turns it on.
        boolean isFirstTime = sharedPreferences.getBoolean("isFirstTime", true);

        if (isFirstTime) {
            // Kullanıcı ilk kez uygulamayı açıyorsa, durumu güncelle
            sharedPreferences.edit().putBoolean("isFirstTime", false).apply();
        }

        return isFirstTime;
    }
}
