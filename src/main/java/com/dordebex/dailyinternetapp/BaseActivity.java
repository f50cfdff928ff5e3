/*
 * Gives every screen that extends it a snapshot of the stored ad and app settings. onCreate copies
 * each key from the private "ADS_PREFERENCES" file into a protected field, so subclasses must call
 * super.onCreate before reading any field. Values written to the file later are not seen until the
 * next onCreate. getSharedPreferenceValue reads the same file on demand, for keys that have no
 * field.
 */
package com.dordebex.dailyinternetapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the ad-carrying screens. onCreate loads the Remote Config values that
 * SplashScreenActivity stored in "ADS_PREFERENCES" into the fields the subclasses read.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * "mediation" selects the Mediation path in the subclasses. Any other value, including the
     * empty default, takes the AdUtil and Google Mobile Ads path.
     */
    protected String platform;
    protected boolean test_devices;
    protected String applovin_rewarded_unit_id;
    protected String rewarded_ad_unit_id;
    protected boolean rewarded_status;
    protected boolean earnbutton_rewarded_status;
    protected boolean announcements_status;
    protected String applovin_banner_id;
    protected String applovin_big_banner_id;
    protected String applovin_bottom_banner_id;
    protected String applovin_interstitial_ad_unit_id;
    protected String applovin_open_ad_unit_id;
    protected String developer_url;
    protected String privacy_policy_text;
    protected String ONESIGNAL_REST_API_KEY;
    /**
     * Subclasses show an interstitial when the shared counter is a multiple of this value. For
     * example, with 3 this happens on the third, sixth and ninth opening.
     */
    protected int INTERSTITIAL_AD_SHOW_LIMIT;
    protected String onesignal_app_id;
    protected String banner_ad_unit_id;
    protected boolean banner_status;
    protected boolean main_interstitial_status;
    protected boolean os_notify_status;
    protected boolean bottom_status;
    protected String bottom_banner_ad_unit_id;
    protected String big_banner_ad_unit_id;
    protected boolean big_banner_status;
    protected String interstitial_ad_unit_id;
    /**
     * AdUtil compares this with "native" and "banner". Any other value, including the empty
     * default, loads neither ad into the middle container.
     */
    protected String display_type;
    protected boolean interstitial_status;
    protected boolean native_ad_status;
    protected String native_ad_unit_id;
    protected boolean open_ad_status;
    protected String open_ad_unit_id;
    protected boolean review_status;
    protected String review_text;
    protected String review_url;
    protected String publisher_info;
    protected String ipify_apiKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MODE_PRIVATE limits the file to this app. Every read passes a default, so a missing key
        // gives "", false or 0, and a missing boolean leaves its feature switched off.
        SharedPreferences prefs = getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE);
        platform = prefs.getString("platform", "");
        test_devices = prefs.getBoolean("test_devices", false);
        applovin_rewarded_unit_id = prefs.getString("applovin_rewarded_unit_id", "");
        rewarded_ad_unit_id = prefs.getString("rewarded_ad_unit_id", "");
        rewarded_status = prefs.getBoolean("rewarded_status", false);
        earnbutton_rewarded_status = prefs.getBoolean("earnbutton_rewarded_status", false);
        announcements_status = prefs.getBoolean("announcements_status", false);
        applovin_banner_id = prefs.getString("applovin_banner_id", "");
        applovin_big_banner_id = prefs.getString("applovin_big_banner_id", "");
        applovin_bottom_banner_id = prefs.getString("applovin_bottom_banner_id", "");
        applovin_interstitial_ad_unit_id = prefs.getString("applovin_interstitial_ad_unit_id", "");
        applovin_open_ad_unit_id = prefs.getString("applovin_open_ad_unit_id", "");
        developer_url = prefs.getString("developer_url", "");
        privacy_policy_text = prefs.getString("privacy_policy_text", "");
        ONESIGNAL_REST_API_KEY = prefs.getString("ONESIGNAL_REST_API_KEY", "");
        // getInt throws ClassCastException if the key was stored as another type, so whatever
        // writes this key must store it as an int.
        INTERSTITIAL_AD_SHOW_LIMIT = prefs.getInt("INTERSTITIAL_AD_SHOW_LIMIT", 0);
        onesignal_app_id = prefs.getString("onesignal_app_id", "");
        banner_ad_unit_id = prefs.getString("banner_ad_unit_id", "");
        banner_status = prefs.getBoolean("banner_status", false);
        main_interstitial_status = prefs.getBoolean("main_interstitial_status", false);
        os_notify_status = prefs.getBoolean("os_notify_status", false);
        bottom_status = prefs.getBoolean("bottom_status", false);
        bottom_banner_ad_unit_id = prefs.getString("bottom_banner_ad_unit_id", "");
        big_banner_ad_unit_id = prefs.getString("big_banner_ad_unit_id", "");
        big_banner_status = prefs.getBoolean("big_banner_status", false);
        interstitial_ad_unit_id = prefs.getString("interstitial_ad_unit_id", "");
        display_type = prefs.getString("display_type", "");
        interstitial_status = prefs.getBoolean("interstitial_status", false);
        native_ad_status = prefs.getBoolean("native_ad_status", false);
        native_ad_unit_id = prefs.getString("native_ad_unit_id", "");
        open_ad_status = prefs.getBoolean("open_ad_status", false);
        open_ad_unit_id = prefs.getString("open_ad_unit_id", "");
        review_status = prefs.getBoolean("review_status", false);
        review_text = prefs.getString("review_text", "");
        review_url = prefs.getString("review_url", "");
        publisher_info = prefs.getString("publisher_info", "");
        ipify_apiKey = prefs.getString("ipify_apiKey", "");
    }

    /**
     * Reads a string from the same "ADS_PREFERENCES" file, or defaultValue when it is absent.
     */
    public String getSharedPreferenceValue(String key, String defaultValue) {
        // Opens the file again instead of returning a field, so it sees values written after
        // onCreate.
        return getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
