/*
 * Tests the Util and CardViewUtils helpers under Robolectric. getNetworkType is driven through a
 * table of connection types and mobile subtypes set on the shadow ConnectivityManager. openUrl is
 * tried first with nothing able to open the link, then with a store handler registered.
 * addRandomCardView is called many times to see which card titles each type can produce.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void networkTypeByConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row holds the connection type, the mobile subtype and the expected label; WiFi
        // ignores the subtype, so it gets 0, and NR falls outside the 2G, 3G and 4G groups and
        // must give UNKNOWN.
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, "WiFi"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, "2G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "2G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_1xRTT, "2G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, "3G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, "3G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "4G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "UNKNOWN"},
        };
        for (Object[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    (int) c[0], (int) c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[2], Util.getNetworkType(app));
        }
        // A network that exists but is disconnected must count as UNKNOWN, the same as having no
        // network at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("UNKNOWN", Util.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("UNKNOWN", Util.getNetworkType(app));
    }

    @Test
    public void openUrlFallsBackToMarketThenToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://play.google.com/store/apps/details?id=com.example.app";
        // With no registered handler, neither the link nor a store fallback resolves, so only the
        // failure toast appears.
        Util.openUrl(activity, url);
        assertEquals("Unable to open the URL.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The fallback intent uses the market scheme with the same id as the web link's query.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        // Clearing the recorded toasts lets the assertNull below prove that the successful call
        // shows none.
        ShadowToast.reset();
        Util.openUrl(activity, url);
        // Only the data URI is compared, because openUrl builds the started intent itself.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cardComesFromShortListOnlyForShort() {
        LinearLayout shortBox = new LinearLayout(app);
        LinearLayout longBox = new LinearLayout(app);
        // Fifty calls per box give the random choice many draws, so each expected title almost
        // surely appears; the long box alternates between null and "long".
        for (int i = 0; i < 50; i++) {
            CardViewUtils.addRandomCardView(app, shortBox, "Short");
            CardViewUtils.addRandomCardView(app, longBox, i % 2 == 0 ? null : "long");
        }
        assertEquals(50, shortBox.getChildCount());
        assertTrue(titles(shortBox).contains("WIFI:"));
        assertFalse(titles(shortBox).contains("Suggestion:"));
        assertTrue(titles(longBox).contains("Suggestion:"));
        assertFalse(titles(longBox).contains("WIFI:"));
    }

    /**
     * Joins the cardTitle text of every child, one per line, so that contains searches all the
     * cards at once.
     */
    private static String titles(LinearLayout box) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < box.getChildCount(); i++) {
            all.append(((TextView) box.getChildAt(i).findViewById(R.id.cardTitle)).getText()).append('\n');
        }
        return all.toString();
    }
}
