/*
 * Checks under Robolectric how screens place or hide their ads according to ADS_PREFERENCES. Each
 * test writes a fresh set of preferences through ads(), opens a screen with open() and inspects
 * the ad containers, the shared visit counter, the Interstitial log tag or Util's static app-open
 * ad. Because ads() clears the preferences before writing, any flag a test leaves out is absent,
 * which is how the second half of each test checks hiding.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void mediationScreenPlacesItsAdsOrHidesThem() {
        // Mediation with the banner display and both banner flags on; EarnActivity must hold a
        // MaxAdView as the only child of each container.
        ads("mediation").putString("display_type", "banner").putBoolean("banner_status", true)
                .putBoolean("bottom_status", true).commit();
        EarnActivity on = open(EarnActivity.class);
        View mrec = onlyChild(on, R.id.NativeadContainer);
        View bottom = onlyChild(on, R.id.bottomadContainer);
        assertTrue(mrec instanceof MaxAdView && bottom instanceof MaxAdView);
        float density = on.getResources().getDisplayMetrics().density;
        // The dp sizes become pixels through the display density; at density 2, 300 dp gives 600
        // px and 250 dp gives 500 px.
        assertEquals(Math.round(300 * density), mrec.getLayoutParams().width);
        assertEquals(Math.round(250 * density), mrec.getLayoutParams().height);
        assertEquals(on.getResources().getDimensionPixelSize(R.dimen.bottom_height), bottom.getLayoutParams().height);

        // Same display type, but banner_status and bottom_status are dropped by the clearing
        // editor, so both containers must be GONE.
        ads("mediation").putString("display_type", "banner").commit();
        EarnActivity off = open(EarnActivity.class);
        assertEquals(View.GONE, off.findViewById(R.id.NativeadContainer).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.bottomadContainer).getVisibility());
    }

    @Test
    public void admobScreenPlacesItsBannersOrHidesThem() {
        ads("admob").putString("display_type", "banner").putBoolean("banner_status", true)
                .putBoolean("bottom_status", true).commit();
        CityActivity on = open(CityActivity.class);
        assertTrue(onlyChild(on, R.id.MediumNativeadContainer) instanceof AdView);
        assertTrue(onlyChild(on, R.id.bottomadContainer) instanceof AdView);

        ads("admob").putString("display_type", "banner").commit();
        CityActivity off = open(CityActivity.class);
        assertEquals(View.GONE, off.findViewById(R.id.MediumNativeadContainer).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.bottomadContainer).getVisibility());
    }

    @Test
    public void nativeDisplayBindsTheAdIntoTheLayoutOrHidesTheContainer() {
        // In native mode native_ad_status decides. With it on, the container holds a NativeAdView
        // with a non-empty headline. The second half sets only banner_status, and the container
        // must still be hidden, so banner_status alone brings no banner back in native mode.
        ads("admob").putString("display_type", "native").putBoolean("native_ad_status", true)
                .putBoolean("banner_status", true).commit();
        CityActivity on = open(CityActivity.class);
        View ad = onlyChild(on, R.id.MediumNativeadContainer);
        assertTrue(ad instanceof NativeAdView);
        TextView headline = ad.findViewById(R.id.ad_headline);
        assertTrue(headline.getText().length() > 0);
        assertNotNull(ad.findViewById(R.id.ad_call_to_action));

        ads("admob").putString("display_type", "native").putBoolean("banner_status", true).commit();
        CityActivity off = open(CityActivity.class);
        assertEquals(View.GONE, off.findViewById(R.id.MediumNativeadContainer).getVisibility());
    }

    @Test
    public void interstitialLoadsOnTheVisitThatReachesTheLimit() {
        ads("admob").putBoolean("interstitial_status", true).putInt("INTERSTITIAL_AD_SHOW_LIMIT", 3).commit();
        // The counter starts at 1 and the limit is 3. The first open raises it to 2, and 2 % 3 !=
        // 0, so nothing is logged. The second open raises it to 3, and 3 % 3 == 0, so the load is
        // logged.
        prefs("ads_setting").edit().putInt("counter", 1).commit();
        open(CityActivity.class);
        assertEquals(2, Util.getCounter(RuntimeEnvironment.getApplication()));
        assertTrue(ShadowLog.getLogsForTag("Interstitial").isEmpty());

        open(CityActivity.class);
        assertEquals(3, Util.getCounter(RuntimeEnvironment.getApplication()));
        assertEquals("onAdLoaded", ShadowLog.getLogsForTag("Interstitial").get(0).msg);
    }

    @Test
    public void appOpenAdIsShownOnceThenAFreshOneIsLoaded() throws Exception {
        // Reflection lets the test reset Util's appOpenAd and watch it change; null is passed as
        // the target because the field is static.
        Field held = Util.class.getDeclaredField("appOpenAd");
        held.setAccessible(true);
        // The held ad is static and may come from an earlier test.
        held.set(null, null);
        ads("admob").putBoolean("open_ad_status", true).commit();
        // With the slot emptied and open_ad_status on, the first screen fetches an ad into it.
        open(CityActivity.class);
        Object first = held.get(null);
        assertNotNull(first);
        // The next screen starts no load while the ad is held, and its onStart uses it up.
        open(CityActivity.class);
        assertNull(held.get(null));
        // The third screen finds the slot empty again and loads a new object, which assertNotSame
        // tells apart from the first.
        open(CityActivity.class);
        assertNotNull(held.get(null));
        assertNotSame(first, held.get(null));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives the activity through create, start and resume; idling the main looper for
        // a second lets posted work and ad callbacks run before the checks.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static View onlyChild(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        // Fails unless the container is visible and holds exactly one view, so a hidden or doubly
        // filled container is caught before its child is returned.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor ads(String platform) {
        // The editor is returned uncommitted, so callers must commit. The counter lives in
        // ads_setting, which this editor leaves alone.
        return prefs("ADS_PREFERENCES").edit().clear().putString("platform", platform);
    }
}
