/*
 * Checks SettingsActivity against the values the splash screen would have stored in
 * "ADS_PREFERENCES": the other-apps list, the store and share intents, the about dialog and the
 * HTML texts shown in dialogs. start writes every value before the activity is built, then runs
 * pending main-looper work. click taps a view, runs the looper again and returns the next started
 * intent or null. Tests that expect a dialog rather than a new screen first assert that click
 * returned null, then inspect the dialog.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen (job 19) with the values that SplashScreenActivity stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Stored as developer_url; both the more-apps button and the about dialog's developer button
     * must open it.
     */
    private static final String DEV_URL = "https://play.google.com/store/apps/dev?id=42";

    private SettingsActivity start(String appsJson) {
        // commit rather than apply makes the values readable as soon as the activity's onCreate
        // runs on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("platform", "admob")
                .putString("appsJson", appsJson)
                .putString("developer_url", DEV_URL)
                .putString("privacy_policy_text", "We keep <b>no</b> data")
                .putString("publisher_info", "Made by <i>Dordebex</i>")
                .commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs work the activity posted during setup, so lists and views are filled before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent click(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each click sees only what its
        // own tap started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheStoredAppsWithTheirIcons() {
        // The first entry names a drawable that exists and the second one that does not, covering
        // both icon paths.
        SettingsActivity activity = start("[{\"appName\":\"Wi-Fi Finder\",\"iconName\":\"wifi_4\"},"
                + "{\"appName\":\"Mystery\",\"iconName\":\"no_such_icon\"}]");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View known = list.getChildAt(0);
        View unknown = list.getChildAt(1);
        assertEquals("Wi-Fi Finder", ((TextView) known.findViewById(R.id.appName)).getText().toString());
        assertEquals(R.drawable.wifi_4,
                shadowOf(((ImageView) known.findViewById(R.id.appIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("Mystery", ((TextView) unknown.findViewById(R.id.appName)).getText().toString());
        // An icon name with no drawable leaves the image empty but still shows the row and its
        // name.
        assertNull(((ImageView) unknown.findViewById(R.id.appIcon)).getDrawable());
    }

    @Test
    public void malformedJsonGivesAnEmptyList() {
        // Truncated JSON must give an adapter with zero items, rather than a crash or no adapter
        // at all.
        SettingsActivity activity = start("[{\"appName\":");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void moreAppsOpensTheDeveloperPageOrToasts() {
        SettingsActivity activity = start("[]");
        // With no activity able to handle the developer URL, nothing starts and the Turkish toast
        // asserted below appears.
        assertNull(click(activity, R.id.btn_more));
        assertEquals("URL'yi açacak uygun bir uygulama bulunamadı.", ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(DEV_URL));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a handler for exactly this VIEW intent lets the package manager resolve it,
        // so the second tap starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        Intent started = click(activity, R.id.btn_more);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(DEV_URL, started.getDataString());
    }

    @Test
    public void shareNotificationAndRateStartTheirIntents() {
        SettingsActivity activity = start("[]");
        Intent share = click(activity, R.id.btn_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the share_content string, a newline, then the store details link for
        // the app's package.
        assertEquals(activity.getString(R.string.share_content)
                + "\nhttps://play.google.com/store/apps/details?id=com.dordebex.dailyinternetapp",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Must open the system notification settings screen for this package, passed through
        // EXTRA_APP_PACKAGE.
        Intent notification = click(activity, R.id.btn_notification);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notification.getAction());
        assertEquals("com.dordebex.dailyinternetapp", notification.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        Intent rate = click(activity, R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dordebex.dailyinternetapp",
                rate.getDataString());
    }

    @Test
    public void aboutDialogShowsTheAppAndOpensTheDeveloperUrl() {
        SettingsActivity activity = start("[]");
        // About shows a DialogFragment tagged "aboutDialog" instead of starting an activity.
        assertNull(click(activity, R.id.btn_about));
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aboutDialog");
        assertTrue(about.getDialog().isShowing());
        View view = about.requireView();
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) view.findViewById(R.id.app_name_textview)).getText().toString());
        assertEquals("Version 1.0", ((TextView) view.findViewById(R.id.version_textview)).getText().toString());

        view.findViewById(R.id.developerButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(DEV_URL, started.getDataString());
    }

    @Test
    public void privacyPolicyAndPublisherInfoShowTheStoredHtml() {
        SettingsActivity activity = start("[]");
        // Each pair holds the stored HTML with its tags dropped, followed by the dialog title
        // string.
        String[][] cases = {
                {"We keep no data", activity.getString(R.string.privacy_policy)},
                {"Made by Dordebex", activity.getString(R.string.publisher_info)}};
        int[] buttons = {R.id.btn_privacy_policy, R.id.btn_publisher_info};
        for (int i = 0; i < buttons.length; i++) {
            assertNull(click(activity, buttons[i]));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(cases[i][1], shadowOf(dialog).getTitle().toString());
            // The dialog's custom view is a ScrollView whose first child is the TextView holding
            // the rendered text.
            ScrollView scroll = (ScrollView) shadowOf(dialog).getView();
            assertEquals(cases[i][0], ((TextView) scroll.getChildAt(0)).getText().toString());
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(activity.getString(R.string.close_text),
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // The negative button closes the dialog; the looper is idled so the dismissal runs
            // before isShowing is checked.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
