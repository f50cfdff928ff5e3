/*
 * Builds the settings screen: a RecyclerView of AppItem entries read from JSON stored under
 * "appsJson", a set of tappable rows, the bottom navigation, a bottom banner, and optional app
 * open and interstitial ads. The JSON passes through parseJsonToAppItemList, which also turns each
 * item's icon name into a drawable id before the list reaches AppItemAdapter. Most rows log a
 * SELECT_CONTENT analytics event and then start a system intent or show a dialog. The privacy and
 * publisher rows render inherited HTML strings in a scrolling AlertDialog. This class overrides no
 * onStart and never calls showAppOpenAd itself, and only the bottom banner slot is filled.
 */
package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AppItemAdapter adapter;
    /**
     * Rows in activity_settings that act as buttons; each is looked up and given its click
     * listener in onCreate.
     */
    RelativeLayout btnMore, btnShare, btnAbout, btnNotification, btnPrivacyPolicy, btnRate,btn_publisher_info;
    private Mediation mediation;
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  // Çağırmanız gerekiyor.
        setContentView(R.layout.activity_settings);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Used to build the share text, the rate link and the notification settings intent.
        String packageName = getPackageName();

        // RecyclerView'ı tanımla
        recyclerView = findViewById(R.id.recyclerView);

        // RecyclerView için LayoutManager ayarla
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The stored value must be a JSON array of AppItem objects for the list to fill; text that
        // Gson rejects with JsonSyntaxException gives an empty list and so an empty RecyclerView.
        String savedJson = getSharedPreferenceValue("appsJson", "default_value");
        // JSON'u AppItem listesine dönüştür
        List<AppItem> appItems = parseJsonToAppItemList(savedJson);

        // The adapter receives items whose icon ids the parser has already resolved.
        AppItemAdapter adapter = new AppItemAdapter(this,appItems);
        // RecyclerView'a adapter ayarla
        recyclerView.setAdapter(adapter);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // nav_settings is passed as this screen's item, where the profile and result screens pass
        // nav_home.
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_settings, this);
        // İzin verildiyse, Wi-Fi ağlarını tarayın
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Runs only when fine location is already granted, because this screen never asks for
            // it.
            Util.scanWifiNetworks(this, bottomNavigationView);
        }

        //Diğer Uygulamalarım - Daha Fazla
        btnMore = findViewById(R.id.btn_more);
        // Unlike the other rows, this one logs no analytics event. A null developer_url and a URL
        // that no installed app can open both end in the same toast.
        btnMore.setOnClickListener(view -> {

            Intent intent = developer_url != null
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(developer_url)) : null;

            // resolveActivity returns null when no installed activity handles the intent, which
            // prevents startActivity from being reached in that case.
            if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // URL'yi açacak uygulama bulunamadığında yapılacak işlem
                Toast.makeText(this, "URL'yi açacak uygun bir uygulama bulunamadı.", Toast.LENGTH_SHORT).show();
            }
        });

        //Paylaş
        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SettingsShareButton");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Share Button Click");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
            // Plain-text ACTION_SEND with the app name as subject and share_content, a newline and
            // the Play Store details page for this package as the body; it is started directly
            // rather than through a chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(
                            R.string.share_content)+"\nhttps://play.google.com/store/apps/details?id=" + packageName);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);


        });

        //Hakkında
        btnAbout = findViewById(R.id.btn_about);
        btnAbout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SettingsAboutButton");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings About Button Click");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);

            // The dialog gets the developer URL only through its arguments Bundle.
            AboutDialogFragment dialog = new AboutDialogFragment();

            // Bundle oluştur ve developerUrl değerini bu Bundle'a ekle
            Bundle args = new Bundle();
            // developer_url may be null and is passed on unchanged; the fragment has to read it
            // under this same "developerUrl" key.
            args.putString("developerUrl", developer_url);

            // Dialog'a Bundle'ı ayarla
            dialog.setArguments(args);

            // Dialog'u göster
            dialog.show(getSupportFragmentManager(), "aboutDialog");
        });

        // Bildirimler
        btnNotification = findViewById(R.id.btn_notification);
        btnNotification.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SettingsNotificationButton");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Notification Button Click");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
            Intent intent = new Intent();
            // Opens the system notification settings page for the package named in
            // EXTRA_APP_PACKAGE, which is this app.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            startActivity(intent);
        });

        // Gizlilik Politikası
        btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy);
        btnPrivacyPolicy.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SettingsPrivacyButton");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Privacy Button Click");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);

            // Nothing is downloaded and no URL is opened: the method shows privacy_policy_text,
            // already held in memory, in a dialog.
            fetchDataAndOpenPrivacyPolicyUrl();
        });

        // Publisher Info
        btn_publisher_info = findViewById(R.id.btn_publisher_info);
        btn_publisher_info.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SettingsPublisherButton");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Publisher Button Click");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);

            // Shows publisher_info in a dialog built in code rather than from a layout.
            publisherInfoDialog();
        });

        //Puanla
        btnRate = findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SettingsRateButton");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Rate Button Click");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
            // ACTION_VIEW on the Play Store details link for this package, which the system hands
            // to whichever app handles that link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        });

        // Load the banner ad.
        if ("mediation".equals(platform)) {
            // Only the bottom banner is requested here; this screen has no medium banner or native
            // slot.
            mediation = new Mediation(this);
            mediation.initialize();
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id, 100, bottom_status);

            // Load the app open ad if enabled.
            if (open_ad_status) {
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }

            // Increment the counter when the activity is created.
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Show interstitial ad every INTERSTITIAL_AD_SHOW_LIMIT visits.
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                // The counter is incremented just above, so with a limit of 3 the visits 3, 6 and
                // 9 qualify; a limit of 0 would throw ArithmeticException.
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        } else {
            // Non-mediation path: AdUtil loads the banner, and the interstitial goes directly
            // through the Google Mobile Ads SDK.
            AdUtil.AdmobBottomLoad(this, R.id.bottomadContainer, bottom_banner_ad_unit_id, bottom_status, "BANNER");

            // Load the app open ad if enabled.
            if (open_ad_status) {
                Util.fetchOpenAd(this,open_ad_unit_id);
            }

            // Increment the counter when the activity is created.
            Util.saveCounter(this, Util.getCounter(this) + 1);

            // Show interstitial ad every INTERSTITIAL_AD_SHOW_LIMIT visits.
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Asynchronous load, shown as soon as onAdLoaded runs, even if the user is already
                // interacting with the rows.
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");

                                // Attached before show() so that the shown, failed and dismissed
                                // events all clear the reference.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // Called when ad fails to show.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                    }
                                });
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(SettingsActivity.this);
                                } else {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Log.i("Interstitial", loadAdError.getMessage());
                                // A failed load is only logged, and nothing retries on this visit.
                                mInterstitialAd = null;
                            }
                        });
            }
        }
    }

    /**
     * For a null, blank or malformed string, the initial empty ArrayList is returned, because the
     * Gson assignment is skipped or throws JsonSyntaxException before it happens. On success, each
     * item's iconName is looked up as a drawable in this package and stored as iconResId, and the
     * parsed list replaces the empty one.
     */
    private List<AppItem> parseJsonToAppItemList(String jsonString) {
        List<AppItem> appItemList = new ArrayList<>();

        try {
            // trim() makes a string of only whitespace count as empty.
            if (jsonString != null && !jsonString.trim().isEmpty()) {
                Gson gson = new Gson();

                // JSON dizisini AppItem listesine dönüştür
                Type listType = new TypeToken<List<AppItem>>() {}.getType();
                // TypeToken keeps the generic element type at runtime, so Gson builds AppItem
                // objects rather than generic maps.
                appItemList = gson.fromJson(jsonString, listType);

                // iconName değerini iconResId'ye çevir
                for (AppItem item : appItemList) {
                    // getIdentifier returns 0 when no drawable has that name, so such an item
                    // carries 0 as its icon id.
                    int iconResId = getResources().getIdentifier(item.getIconName(), "drawable", getPackageName());
                    item.setIconResId(iconResId);
                }
            } else {
                // Printed to standard output rather than Log, and the empty list is returned.
                System.out.println("JSON string is null or empty");
            }

        } catch (JsonSyntaxException e) {
            // The stack trace is printed and the empty list from the start is returned, since the
            // assignment never completed.
            e.printStackTrace();
        }

        return appItemList;
    }

    /**
     * Shows publisher_info parsed as HTML, centred, inside a ScrollView so long text can scroll;
     * neither button does anything beyond closing the dialog.
     */
    private void publisherInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Dinamik olarak ScrollView ekle
        ScrollView scrollView = new ScrollView(this);

        TextView textView = new TextView(this);
        // setPadding takes pixels, so these 16 px take up less physical space on denser screens.
        textView.setPadding(16, 16, 16, 16);
        textView.setGravity(Gravity.CENTER);

        // Metni setText içinde fromHtml kullanarak ayarla
        textView.setText(Html.fromHtml(publisher_info, Html.FROM_HTML_MODE_COMPACT));

        // A ScrollView holds exactly one child, here the TextView.
        scrollView.addView(textView);

        // The positive listener is empty and the negative button has none; AlertDialog closes
        // itself when either button is pressed.
        builder.setView(scrollView)
                .setTitle(getString(R.string.publisher_info))
                .setPositiveButton(R.string.ok_text, (dialog, id) -> {
                    // Hiçbir işlem yapma
                })
                .setNegativeButton(R.string.close_text, null)
                .show();
    }

    /**
     * Same dialog layout as publisherInfoDialog, but it shows privacy_policy_text with default
     * left-aligned text instead of centred text.
     */
    private void fetchDataAndOpenPrivacyPolicyUrl(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Dinamik olarak ScrollView ekle
        ScrollView scrollView = new ScrollView(this);

        TextView textView = new TextView(this);
        // The padding is in pixels, matching the publisher dialog.
        textView.setPadding(16, 16, 16, 16);

        // Metni setText içinde fromHtml kullanarak ayarla
        textView.setText(Html.fromHtml(privacy_policy_text, Html.FROM_HTML_MODE_COMPACT));

        // FROM_HTML_MODE_COMPACT, used just above, separates block-level HTML elements with single
        // line breaks rather than blank lines.
        scrollView.addView(textView);

        // Both buttons only close the dialog, because the positive listener is empty and the
        // negative one is null.
        builder.setView(scrollView)
                .setTitle(getString(R.string.privacy_policy))
                .setPositiveButton(R.string.ok_text, (dialog, id) -> {
                    // Hiçbir işlem yapma
                })
                .setNegativeButton(R.string.close_text, null)
                .show();

    }

}
