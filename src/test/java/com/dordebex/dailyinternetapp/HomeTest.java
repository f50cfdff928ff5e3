/*
 * Tests the home screen and the screens around it under Robolectric. These are MainActivity's
 * balance text, buttons and rotating announcements, DetailsActivity's routing of each
 * announcement, NoInternetActivity's retry and the quit dialog on back. Each test reads started
 * intents through next(), which takes them off the shadow's list. idle() advances the main
 * looper's clock so the announcement timer and dialog work run.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBalanceAndOpensItsScreens() {
        // apply() updates the in-memory preferences at once, so the screen built next sees
        // announcements on and a balance of 7.
        app.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("announcements_status", true).apply();
        app.getSharedPreferences("MYBalance", Context.MODE_PRIVATE).edit().putInt("totalGB", 7).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // idle(0) runs only tasks already due, such as work posted during setup.
        idle(0);
        assertEquals(app.getString(R.string.balance_text, 7), text(main, R.id.balanceStartButton));

        int[] buttons = {R.id.startEarnButton, R.id.socialEarnButton, R.id.streamingEarnButton, R.id.allPackagesButton};
        Class<?>[] targets = {EarnActivity.class, SocialEarnActivity.class, StreamingEarnActivity.class, CountriesActivity.class};
        // Each intent is taken off as it is checked, so every assertion sees only the start made
        // by its own button.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(targets[i].getName(), next(main).getComponent().getClassName());
        }

        String[] lines = app.getResources().getStringArray(R.array.announcements);
        // The first line shows at once, and within 8 s the box has moved on to the second.
        assertEquals(lines[0], text(main, R.id.announcement_text));
        idle(8);
        assertEquals(lines[1], text(main, R.id.announcement_text));
        main.findViewById(R.id.announcementBox).performClick();
        Intent details = next(main);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(lines[1], details.getStringExtra("announcement"));

        // After the pause, 16 more seconds leave the line unchanged, so the rotation stops while
        // the screen is paused.
        controller.pause();
        idle(16);
        assertEquals(lines[1], text(main, R.id.announcement_text));
    }

    @Test
    public void detailsRoutesEveryAnnouncement() {
        int kinds = 0;
        for (String line : app.getResources().getStringArray(R.array.announcements)) {
            Intent intent = new Intent(app, DetailsActivity.class).putExtra("announcement", line);
            Intent next = next(Robolectric.buildActivity(DetailsActivity.class, intent).setup().get());
            // A help line mentions Need help but not Earn Data. Help lines go back to MainActivity
            // tagged RETURNED_FROM, and all other lines go to ShareEarnActivity with no such
            // extra.
            boolean help = line.contains("Need help") && !line.contains("Earn Data");
            assertEquals((help ? MainActivity.class : ShareEarnActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(help ? "DetailsActivity" : null, next.getStringExtra("RETURNED_FROM"));
            // Each line sets one bit: 1 for Earn Data, 2 for help and 4 for the rest. A final 7 (1
            // | 2 | 4) proves all three kinds are in the array; without help lines it would be 5.
            kinds |= line.contains("Earn Data") ? 1 : help ? 2 : 4;
        }
        assertEquals("lines for Earn Data, Need help and neither", 7, kinds);
    }

    @Test
    public void retryWaitsForTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be put back later in the same test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NoInternetActivity offline = Robolectric.buildActivity(NoInternetActivity.class).setup().get();
        // With no active network, the retry starts nothing and leaves the screen open.
        offline.findViewById(R.id.failed_retry).performClick();
        assertNull(next(offline));
        assertFalse(offline.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.failed_retry).performClick();
        // Once the network is back, the retry starts the splash screen and finishes this one.
        assertEquals(SplashScreenActivity.class.getName(), next(offline).getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // announcements_status is not set here, so the box stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.announcementBox).getVisibility());

        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_close_title), shadowOf(dialog).getTitle().toString());
        // The negative button closes only the dialog; idle(0) lets the dismissal run before the
        // checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The positive button quits, leaving the activity finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }
}
